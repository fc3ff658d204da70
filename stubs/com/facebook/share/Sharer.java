package com.facebook.share;

// Stand-in for the Facebook share SDK (not served by any registry): only the members the app calls.

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
