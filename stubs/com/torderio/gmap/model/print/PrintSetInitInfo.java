// Stand-in for the host platform's saved print setting: the template a user chose for a component and page type.
package com.torderio.gmap.model.print;

public class PrintSetInitInfo {

    private String userId;

    private String compoId;

    private String pageType;

    private String templateCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompoId() {
        return compoId;
    }

    public void setCompoId(String compoId) {
        this.compoId = compoId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /** "templateCode$owner", or just "templateCode". */
    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }
}
