/*
 * Data holder for one theme post: author, text, time, flags, receipt counts and three lists for
 * attached files, likes and replies. The nested classes hold the list items. LikeListBean compares
 * by author alone, and ThemeFileListBean is also Parcelable so a file entry can pass through a
 * Parcel. Each top-level field is a plain getter and setter pair with no checks.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 企业圈主题（帖子）
 */
public class ThemeBean implements Serializable {

    /**
     * id identifies the theme; a reply's ThemeReplyListBean.themeId holds the id of the theme it
     * belongs to.
     */
    private String id;
    private String author;
    private String url;
    private String displayName;
    private long createTime;
    private String content;
    /**
     * isUserLike, isDelete and isReceiptList are Strings, not booleans, so readers compare text
     * values; all three are null until set.
     */
    private String isUserLike;
    private String isDelete;
    private String isReceiptList;
    /**
     * The receipt totals are ints starting at 0, so a theme with no receipt data reads 0 of 0.
     */
    private int receiptCount;
    private int receiptReadCount;
    /**
     * The three lists are null until set, not empty.
     */
    private List<ThemeFileListBean> themeFileList;
    private List<LikeListBean> likeList;
    private List<ThemeReplyListBean> themeReplyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsUserLike() {
        return isUserLike;
    }

    public void setIsUserLike(String isUserLike) {
        this.isUserLike = isUserLike;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsReceiptList() {
        return isReceiptList;
    }

    public void setIsReceiptList(String isReceiptList) {
        this.isReceiptList = isReceiptList;
    }

    public int getReceiptCount() {
        return receiptCount;
    }

    public void setReceiptCount(int receiptCount) {
        this.receiptCount = receiptCount;
    }

    public int getReceiptReadCount() {
        return receiptReadCount;
    }

    public void setReceiptReadCount(int receiptReadCount) {
        this.receiptReadCount = receiptReadCount;
    }

    public List<ThemeFileListBean> getThemeFileList() {
        return themeFileList;
    }

    public void setThemeFileList(List<ThemeFileListBean> themeFileList) {
        this.themeFileList = themeFileList;
    }

    public List<LikeListBean> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeListBean> likeList) {
        this.likeList = likeList;
    }

    public List<ThemeReplyListBean> getThemeReplyList() {
        return themeReplyList;
    }

    public void setThemeReplyList(List<ThemeReplyListBean> themeReplyList) {
        this.themeReplyList = themeReplyList;
    }

    /**
     * One like on the theme, identified by its author.
     */
    public static class LikeListBean implements Serializable {
        private String author;
        private String url;
        private String displayName;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        /** 同一作者的赞视为同一个 */
        @Override
        public boolean equals(Object o) {
            // Only author is compared: two likes from author u1 with different url or displayName
            // are equal, so likeList.contains or remove finds a user's like by author alone. A
            // null author equals only another null author, and an object that is not a
            // LikeListBean is never equal.
            return o instanceof LikeListBean && (author == null ? ((LikeListBean) o).author == null : author.equals(((LikeListBean) o).author));
        }

        @Override
        public int hashCode() {
            // Hashes author alone, with 0 for null, so likes that equals treats as the same also
            // share a hash.
            return author == null ? 0 : author.hashCode();
        }

    }

    /**
     * File entry inside a theme. It is both Serializable and Parcelable and has the same four
     * String fields as ThemeFileBean.
     */
    public static class ThemeFileListBean implements Serializable, Parcelable {
        private String type;
        private String filePath;
        private String fileName;
        private String fileSize;

        /**
         * No-argument constructor for building entries with setters; CREATOR uses the Parcel
         * constructor below.
         */
        public ThemeFileListBean() {
        }

        protected ThemeFileListBean(Parcel in) {
            // Reads in the exact order writeToParcel writes: type, filePath, fileName, fileSize.
            // Swapping two lines here but not there would, for example, put the file name into
            // filePath.
            type = in.readString();
            filePath = in.readString();
            fileName = in.readString();
            fileSize = in.readString();
        }

        /**
         * Parcelable needs this public static CREATOR to rebuild single entries and arrays from a
         * Parcel.
         */
        public static final Creator<ThemeFileListBean> CREATOR = new Creator<ThemeFileListBean>() {
            @Override
            public ThemeFileListBean createFromParcel(Parcel in) {
                return new ThemeFileListBean(in);
            }

            @Override
            public ThemeFileListBean[] newArray(int size) {
                return new ThemeFileListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0, because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(filePath);
            dest.writeString(fileName);
            dest.writeString(fileSize);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

    }

    /**
     * One reply under a theme: its id, the theme it belongs to, the author's id and name, the
     * text, and the id and name held in toNotice and toNoticeName.
     */
    public static class ThemeReplyListBean implements Serializable {
        private String id;
        private String themeId;
        private String author;
        private String authorName;
        private String content;
        private String toNotice;
        private String toNoticeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getToNotice() {
            return toNotice;
        }

        public void setToNotice(String toNotice) {
            this.toNotice = toNotice;
        }

        public String getToNoticeName() {
            return toNoticeName;
        }

        public void setToNoticeName(String toNoticeName) {
            this.toNoticeName = toNoticeName;
        }

    }

}
