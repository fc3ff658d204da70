/*
 * Holds one built section of a custom page: the API section plus whatever was fetched for it, such
 * as carousel state, a post list, URL card strings or parsed script cards. The page builder fills
 * it through the setters on a worker thread, and the listener reads it through the getters.
 * getSectionType prefers an explicitly set type and otherwise reads the type from the wrapped
 * section.
 */
package com.garlevio.android.voicestorm.custompage;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

public class CustomPageSectionItem {

    List<String> scriptCards;
    CarouselState carousel;
    DsApiCustomPageSection section;
    List<DsApiPost> posts;
    String scriptId;
    List<CustomCard> stockCards;
    DsApiEnums.CustomPageSectionTypeEnum sectionType;
    /**
     * Set by the builder only for Content sections, and true only when the section was the final
     * element of the fetched list.
     */
    boolean lastSection;

    public List<String> getScriptCards() {
        return scriptCards;
    }

    public CarouselState getCarousel() {
        return carousel;
    }

    public DsApiCustomPageSection getSection() {
        return section;
    }

    public List<DsApiPost> getPosts() {
        return posts;
    }

    public String getScriptId() {
        return scriptId;
    }

    public List<CustomCard> getStockCards() {
        return stockCards;
    }

    public DsApiEnums.CustomPageSectionTypeEnum getSectionType() {
        // Items built without a wrapped section, such as URL and script card modules, need
        // sectionType set, because a null sectionType falls through to section.getType().
        return sectionType == null ? section.getType() : sectionType;
    }

    public boolean isLastSection() {
        return lastSection;
    }

    public void setScriptCards(List<String> scriptCards) {
        this.scriptCards = scriptCards;
    }

    public void setCarousel(CarouselState carousel) {
        this.carousel = carousel;
    }

    public void setSection(DsApiCustomPageSection section) {
        this.section = section;
    }

    public void setLastSection(boolean lastSection) {
        this.lastSection = lastSection;
    }

    public void setPosts(List<DsApiPost> posts) {
        this.posts = posts;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public void setStockCards(List<CustomCard> stockCards) {
        this.stockCards = stockCards;
    }

    public void setSectionType(DsApiEnums.CustomPageSectionTypeEnum sectionType) {
        this.sectionType = sectionType;
    }

    public void setCategoryId(long categoryId) {
    }

    public void setDisplayOrder(long displayOrder) {
    }
}
