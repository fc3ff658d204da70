/*
 * Turns one int bitmask of include options into the lists that API requests take. Bits 0x1 through
 * 0x100 select post or user parts, and bits 0x200 through 0x2000 select translation items, so one
 * mask can carry both. Each method checks only its own bits and ignores the others. For example,
 * 0x211 gives post includes Images and Content, and translation item Title.
 */
package com.garlevio.dsapi.rest;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.List;

public class IncludesFlags {
    @NonNull
    public static List<DsApiEnums.PostIncludesEnum> postIncludes(int includes) {
        List<DsApiEnums.PostIncludesEnum> postIncludes = new ArrayList<>(5);
        if ((includes & 1) != 0) {
            postIncludes.add(DsApiEnums.PostIncludesEnum.Images);
        }
        if ((includes & 0x10) != 0) {
            postIncludes.add(DsApiEnums.PostIncludesEnum.Content);
        }
        if ((includes & 0x40) != 0) {
            postIncludes.add(DsApiEnums.PostIncludesEnum.WatchVideo);
        }
        if ((includes & 0x80) != 0) {
            postIncludes.add(DsApiEnums.PostIncludesEnum.Documents);
        }
        if ((includes & 0x100) != 0) {
            postIncludes.add(DsApiEnums.PostIncludesEnum.Survey);
        }
        return postIncludes;
    }

    @NonNull
    public static List<String> postIncludeNames(int includes) {
        List<String> postIncludes = new ArrayList<>();
        if ((includes & 1) != 0) {
            postIncludes.add("images");
        }
        if ((includes & 2) != 0) {
            postIncludes.add("channels");
        }
        if ((includes & 4) != 0) {
            postIncludes.add("affiliations");
        }
        if ((includes & 8) != 0) {
            postIncludes.add("address");
        }
        if ((includes & 0x10) != 0) {
            postIncludes.add("content");
        }
        if ((includes & 0x20) != 0) {
            postIncludes.add("users");
        }
        if ((includes & 0x40) != 0) {
            postIncludes.add("watchVideo");
        }
        if ((includes & 0x80) != 0) {
            postIncludes.add("documents");
        }
        if ((includes & 0x100) != 0) {
            postIncludes.add("survey");
        }
        return postIncludes;
    }

    @NonNull
    public static List<DsApiEnums.TranslationItemEnum> translationItems(int includes) {
        List<DsApiEnums.TranslationItemEnum> items = new ArrayList<>(5);
        if ((includes & 0x200) != 0) {
            items.add(DsApiEnums.TranslationItemEnum.Title);
        }
        if ((includes & 0x400) != 0) {
            items.add(DsApiEnums.TranslationItemEnum.Description);
        }
        if ((includes & 0x800) != 0) {
            items.add(DsApiEnums.TranslationItemEnum.Content);
        }
        if ((includes & 0x1000) != 0) {
            items.add(DsApiEnums.TranslationItemEnum.SuggestedShareText);
        }
        if ((includes & 0x2000) != 0) {
            items.add(DsApiEnums.TranslationItemEnum.LinkTitle);
        }
        return items;
    }

    @NonNull
    public static List<DsApiEnums.UserIncludesEnum> userIncludes(int includes) {
        List<DsApiEnums.UserIncludesEnum> userIncludes = new ArrayList<>(3);
        if ((includes & 1) != 0) {
            userIncludes.add(DsApiEnums.UserIncludesEnum.Images);
        }
        if ((includes & 2) != 0) {
            userIncludes.add(DsApiEnums.UserIncludesEnum.Channels);
        }
        if ((includes & 4) != 0) {
            userIncludes.add(DsApiEnums.UserIncludesEnum.Affiliations);
        }
        return userIncludes;
    }
}
