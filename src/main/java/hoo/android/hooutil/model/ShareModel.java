/*
 * Holds the data for one share action: an int type plus title, title1, content, content2, url and
 * urlImage. Every string starts as "", so a getter returns empty text rather than null unless a
 * setter was given null. type stays 0 until setType is called.
 */
package hoo.android.hooutil.model;

/**
 * 分享内容：type 为分享类型(1/2/3)，以及标题、内容、链接和图片地址
 */
public class ShareModel {
    private int type;
    private String title = "";
    private String title1 = "";
    private String content = "";
    private String content2 = "";
    private String url = "";
    private String urlImage = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
