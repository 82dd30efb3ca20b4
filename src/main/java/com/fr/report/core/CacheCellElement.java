/*
 * Wraps a CellElement and forwards row, column, spans, value and hyperlink reads to it. In place
 * of a Style object it keeps its own style index, so getStyle, setCellStyle and setHyperlink throw
 * UnsupportedOperationException and callers must resolve the style through the index. clone
 * deep-copies the wrapped element.
 */
package com.fr.report.core;

import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.hyperlink.Hyperlink;

public class CacheCellElement extends CellElement {
    /**
     * Set to -1 when the single-argument constructor is used.
     */
    private int cellStyleIndex = -1;
    private CellElement oldCellElement;
    
    public CacheCellElement(CellElement cellElement) {
        this(cellElement, -1);
    }
    /**
     * The wrapped element is stored as given, so the setters below change that same object for
     * anyone else holding it.
     */
    public CacheCellElement(CellElement cellElement, int cellStyleIndex) {
        this.setOldCellElement(cellElement);
        this.setCellStyleIndex(cellStyleIndex);
    }
    
    /**
     * Every forwarded method requires a non-null wrapped element; with null it throws
     * NullPointerException.
     */
    public int getRow() {
        return this.getOldCellElement().getRow();
    }
    
    public void setRow(int row) {
        this.getOldCellElement().setRow(row);
    }
    
    public int getColumn() {
        return this.getOldCellElement().getColumn();
    }
    
    public void setColumn(int column) {
        this.getOldCellElement().setColumn(column);
    }
    
    public int getRowSpan() {
        return this.getOldCellElement().getRowSpan();
    }
    
    public void setRowSpan(int rowSpan) {
        this.getOldCellElement().setRowSpan(rowSpan);
    }
    
    public int getColumnSpan() {
        return this.getOldCellElement().getColumnSpan();
    }
    
    public void setColumnSpan(int columnSpan) {
        this.getOldCellElement().setColumnSpan(columnSpan);
    }
    
    public java.lang.Object getValue() {
        return oldCellElement.getValue();
    }
    
    public void setValue(java.lang.Object value) {
        this.getOldCellElement().setValue(value);
    }
    
    public int getCellStyleIndex() {
        return cellStyleIndex;
    }
    
    public void setCellStyleIndex(int cellStyleIndex) {
        this.cellStyleIndex = cellStyleIndex;
    }
    
    public Style getStyle(){
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }
    
    public void setCellStyle(Style cellStyle){
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }
    
    public Hyperlink getHyperlink() {
        return oldCellElement.getHyperlink();
    }
    
    public void setHyperlink(Hyperlink hyperLink) {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    public CellElement getOldCellElement() {
        return oldCellElement;
    }

    public void setOldCellElement(CellElement oldCellElement) {
        this.oldCellElement = oldCellElement;
    }
    /**
     * super.clone copies fields shallowly, so without this step the copy would share the wrapped
     * element. Cloning it lets setRow or setValue on the copy leave the original untouched;
     * cellStyleIndex is copied as is.
     */
    public Object clone() throws CloneNotSupportedException {
        CacheCellElement cx = (CacheCellElement)super.clone();
        if(this.getOldCellElement() != null){
            cx.setOldCellElement((CellElement)this.getOldCellElement().clone());
        }
        return cx;
    }
}
