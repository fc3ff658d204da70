/*
 * Builds, in code, a vertical block: a title line, a RecyclerView of document rows, and a count
 * line. setDocumentsWithUploads fills the adapter and shows either the title or the count line.
 * Title clicks, row clicks and delete clicks go to the DocumentEventListener and DeleteListener;
 * the delete listener only decides whether each row shows a delete icon and reports the position.
 * The static helpers open a document URL, or open a finished DownloadManager download through a
 * FileProvider URI.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.StyleableAttrs;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.toyota.one.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentsView extends LinearLayout implements View.OnClickListener {

    DocumentEventListener eventListener;
    DeleteListener deleteListener;
    /**
     * Upper limit on rows shown; getItemCount reads it on each call.
     */
    Integer maxToShow;
    TextView titleView;
    TextView countView;
    RecyclerView recyclerView;
    DocumentAdapter adapter;
    /**
     * Background and padding, fixed in the constructor and applied to each row as it is created.
     */
    int backgroundResId = -1;
    int paddingPx;

    public DocumentsView(Context context) {
        this(context, null, 0);
    }

    public DocumentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static receiver that reacts only to DownloadManager completion broadcasts and opens the
     * finished file.
     */
    public static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                onDownloadComplete(context, downloadId);
            }
        }
    };


    /**
     * Returns false and starts nothing when the URL is null or empty. When no browser chooser is
     * returned, it opens the URL in WebActivity with the file name as title.
     */
    public static boolean openDocumentUrl(Context context, DsApiDocumentInfo documentInfo) {
        if (!TextUtils.isEmpty(documentInfo.url)) {
            Intent i = ShareIntents.createBrowserChooser(context, documentInfo.url);
            if (i == null) {
                i = new Intent();
                i.setClass(context, WebActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                i.putExtra("com.garlevio.android.voicestorm.PostUrl", documentInfo.url);
                i.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", documentInfo.fileName);
            }
            // NEW_TASK lets a Context that is not an Activity start the intent. setFlags replaces
            // any flags the chooser intent already had.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    private static void onDownloadComplete(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Looks up the single download by id. The file opens only if the status is successful and
        // a local URI exists.
        Cursor c = manager.query(query);
        if (c.moveToFirst()) {
            int  status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mimeType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                openFile(context, Uri.parse(uriString), mimeType);
            }
        }
        c.close();

    }

    public static void openFile(Context context, Uri uri, String mimeType) {
        if (uri != null) {
            // Local file URIs are turned into content URIs under the package name plus
            // ".fileprovider" authority, because apps targeting newer Android versions may not
            // pass file URIs to other apps.
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // Grants the receiving app read access to the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // Shows a toast instead of throwing when no installed app handles the URI and MIME
                // type.
                Toast.makeText(context, "Unable to open file!" , Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setDocuments(List<DsApiDocumentInfo> documents) {
        setDocumentsWithUploads(documents, 0);
    }

    /**
     * With uploads, only the count line shows and the title is hidden; otherwise the reverse. Each
     * branch hides one view and shows the other.
     */
    public void setDocumentsWithUploads(List<DsApiDocumentInfo> documents, int uploadCount) {
        // A null or empty list hides the whole view, and the adapter keeps its old items.
        if (documents == null || documents.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            adapter.setItems(documents);
            // Example: 3 documents with 2 uploads formats the count string with (3, 2). With 0
            // uploads the plural title for 3 is used.
            if (uploadCount < 1) {
                titleView.setText(getContext().getResources().getQuantityString(R.plurals.document_view_number_of_documents,
                        documents.size(), documents.size()));
                titleView.setVisibility(VISIBLE);
                countView.setVisibility(GONE);
            } else {
                countView.setText(getContext().getResources().getString(R.string.document_view_number_of_documents_upload,
                        documents.size(), uploadCount));
                countView.setVisibility(VISIBLE);
                titleView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Id 1 is given to titleView in the constructor, and titleView is the only view registered
        // with this listener here.
        if (v.getId() == 1) {
            if (eventListener != null) {
                eventListener.onTitleClicked(this);
            }
        } else {
            if (eventListener != null) {
                eventListener.onClick(this);
            }
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEventListener(DocumentEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setMaxDocumentsToShow(int maxToShow) {
        // Stores the new limit and asks for a redraw and layout; the adapter is not told to
        // rebind.
        this.maxToShow = maxToShow;
        invalidate();
        requestLayout();
    }

    public void setTitleViewVisibility(int visible) {
        titleView.setVisibility(visible);
    }

    public DocumentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styled attribute index 1 gives the row limit (default Integer.MAX_VALUE). Index 0 gives
        // the row background (default bg_document).
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.styleableGroupC, defStyle, 0);
        maxToShow = typedArray.getInteger(1, Integer.MAX_VALUE);
        backgroundResId = typedArray.getResourceId(0, R.drawable.bg_document);

        titleView = new g.c.a.k.TextViewBuilder(getContext()).build();
        countView = new g.c.a.k.TextViewBuilder(getContext()).build();
        recyclerView = new RecyclerView(getContext());
        adapter = new DocumentAdapter();
        // 16dp in pixels, used in full for vertical row padding and halved for horizontal padding.
        paddingPx = Utilities.dpToPx(getContext(), 16.0F);

        int marginPx = Utilities.dpToPx(getContext(), 10.0F);

        setOrientation(LinearLayout.VERTICAL);
        titleView.setId(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        titleView.setOnClickListener(this);
        recyclerView.setLayoutManager(new com.garlevio.android.voicestorm.LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Turns off nested scrolling so this list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        countView.setId(2);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setTextColor(ContextCompat.getColor(context, R.color.primary_gray));
        // Children are stacked top to bottom: title, list wrapper, count line.
        addView(titleView);

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.addView(recyclerView);
        addView(layout);
        addView(countView);

        // In the layout editor preview, one sample document fills the view.
        if (isInEditMode()) {
            maxToShow = 1;
            List<DsApiDocumentInfo> documents = new ArrayList<>();
            DsApiDocumentInfo doc = new DsApiDocumentInfo();
            doc.extension = ".doc";
            doc.fileName = "document.doc";
            doc.mimeType = "text/doc";
            doc.id = "id";
            documents.add(doc);
            setDocuments(documents);
        }
    }

    public interface DocumentEventListener {
        void onTitleClicked(DocumentsView target);
        void onClick(View target);
        void onDocumentClicked(DocumentsView parent, DsApiDocumentInfo document);
    }

    public interface DeleteListener {
        void onDeleteClicked(int position);
    }

    private class DocumentAdapter extends RecyclerView.Adapter {
        List<DsApiDocumentInfo> documents;

        private DocumentAdapter() {
            // Stable ids come from getItemId.
            setHasStableIds(true);
        }

        private void setItems(@NonNull List<DsApiDocumentInfo> documents) {
            // Keeps the caller's list itself, not a copy, and rebinds all rows.
            this.documents = documents;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Shows at most maxToShow rows. Example: 5 documents with a limit of 2 gives 2; a null
            // list gives 0.
            return documents == null ? 0 : (documents.size() < maxToShow ? documents.size() : maxToShow);
        }

        @Override
        public long getItemId(int position) {
            // Each id is the hash of the document's string id.
            return documents.get(position).id.hashCode();
        }

        public DsApiDocumentInfo getDocument(int position) {
            return documents.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DocumentViewHolder) {
                ((DocumentViewHolder) holder).bind(getDocument(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_document, parent, false);
            View documentView = inflate.findViewById(R.id.documents_view);
            // apply the styled background and padding
            documentView.setBackgroundResource(backgroundResId);
            // Half the padding on the sides and full padding on top and bottom, e.g. 8dp and 16dp.
            documentView.setPadding(paddingPx / 2, paddingPx, paddingPx / 2, paddingPx);

            return new DocumentViewHolder(inflate);
        }

        class DocumentViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView fileNameView;
            ImageView deleteView;
            TextView urlView;
            ImageView iconView;

            private DocumentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                fileNameView = itemView.findViewById(R.id.documents_view_filename);
                deleteView = this.itemView.findViewById(R.id.documents_view_delete);
                urlView = this.itemView.findViewById(R.id.documents_shorten_url);
                iconView = this.itemView.findViewById(R.id.document_image_icon);
            }

            public void bind(DsApiDocumentInfo document) {
                fileNameView.setText(document.fileName);
                // The URL's host name goes to ViewUtils.setTextOrHide.
                ViewUtils.setTextOrHide(urlView, Utilities.getHostName(document.url));
                Glide.with(getContext()).load(ContextCompat.getDrawable(getContext(), PostHelper.getDocumentIconRes(document))).into(iconView);
                itemView.setOnClickListener(this::onItemClick);
                // Whether the delete icon shows depends on the listener present at bind time, so a
                // listener set later applies only to rows bound afterwards.
                if (deleteListener != null) {
                    deleteView.setVisibility(VISIBLE);
                    deleteView.setOnClickListener(this::onDeleteClick);
                } else {
                    deleteView.setVisibility(GONE);
                }
            }

            private void onItemClick(View view) {
                final DocumentAdapter adapter = DocumentAdapter.this;
                DocumentsView parent = adapter.getOuter();
                if (parent.eventListener != null) {
                    // The position is read at click time, so the reported document matches the
                    // row's current place in the adapter.
                    parent.eventListener.onDocumentClicked(parent, adapter.getDocument(getAdapterPosition()));
                }
            }

            private void onDeleteClick(View view) {
                // Only reports the position; removing the document is up to the listener.
                deleteListener.onDeleteClicked(getAdapterPosition());
            }
        }
        final DocumentsView getOuter() {
            return DocumentsView.this;
        }
    }
}
