// Stand-in for the host platform's paper bean: id, name and size in millimetres.
package com.torderio.gmap.model.print;

public class PrintPaperInfo {

    private final String paperId;

    private final String paperName;

    private final double paperWidth;

    private final double paperHeight;

    public PrintPaperInfo(String paperId, String paperName, double paperWidth, double paperHeight) {
        this.paperId = paperId;
        this.paperName = paperName;
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public String toString() {
        return paperName;
    }
}
