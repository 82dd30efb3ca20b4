/*
 * Internal desktop window that holds one report in two tabs: a design tab combining a header
 * panel, a cell element editor pane and the report pane, and a preview tab that starts as an empty
 * placeholder. Selecting the preview tab renders the current report into a preview pane created on
 * first use; any failure switches back to the design tab and shows the error. Edits in the report
 * pane mark the frame as changed and refresh both this frame's title and the main designer frame's
 * title. The default close action is disabled.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui.CellElementEditorPane;
import com.fr.report.Report;
import com.fr.view.PreviewPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 在桌面中出现的报表内部窗口。
 */
public class JReportInternalFrame extends JInternalFrame {
	
    

	/**
	 * Tab order is fixed by the constructor: index DESIGN (0) is the design tab and PREVIEW (1) is
	 * the preview tab, matching the constants below.
	 */
	private JTabbedPane tabbedPane;
      
    private ReportPane reportPane;
    private PreviewPane previewPane;  
    private String reportType;
    //此模板的完整名称。 
	private String reportPath = null;
	/**
	 * Set by the data change listener; nothing in this class clears it, so resetting is left to
	 * callers through setDataChanged.
	 */
	private boolean isDataChanged = false;
	private CellElementEditorPane cellElementEditorPane;
	
	public final static int DESIGN = 0;
	public final static int PREVIEW = 1;
	
	private final static Icon DesignIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/design_large.png");
	private final static Icon PreivewIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png");
 
	
	
	/**
     * Tab监听器
     */
    private javax.swing.event.ChangeListener tabChangeActionListener =
        new ChangeListener(){
            // Refreshes action enablement on entry and again at the end, so menu states follow the
            // new tab. The early return for the design tab means switching back to design does no
            // rendering.
            public void stateChanged(ChangeEvent evt) {  
            	DesignerContext.getDesignerFrame().checkActionEnabled();
                final int index = tabbedPane.getSelectedIndex();
                if(index == JReportInternalFrame.DESIGN){
                	return;
                }
                                                                        
                Report report =JReportInternalFrame.this.getReportPane().getReport();
                switch(index)
                {
                case JReportInternalFrame.PREVIEW:
                	try{
                		JReportInternalFrame.this.getPreviewPane().print(report);
                		// Page break lines are turned on only after print succeeds.
                		JReportInternalFrame.this.getReportPane().getGrid().setShowPaginateLine(true);
                	}catch(Exception eClass){
                		 final FRContext context = FRContext.getFRContext();
                         context.getLogger().log(Level.SEVERE, eClass.getMessage(), eClass);
                         // Selecting the design tab fires this listener again, which returns at
                         // the design check, so the error path does not loop.
                         tabbedPane.setSelectedIndex(JReportInternalFrame.DESIGN); //回到设计状态
                    	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(JReportInternalFrame.this.getReportPane()), eClass.getMessage(),
                    			Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE); 
                	}
                	break; 
                }
	  		  	DesignerContext.getDesignerFrame().checkActionEnabled();
            }
        };
        
    
    /**
	 * 当模板数据有所改变时触发，标记数据已改变并更新标题
	 */
	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
    	// Runs on each change event: the title becomes the report type, and the designer frame
    	// title becomes the product name, a dash and that title, e.g. "Name - Sales" for type
    	// "Sales".
    	public void reportDataChanged(ReportDataChangeEvent evt) {  
	  		JReportInternalFrame.this.setDataChanged(true);

	  		//报表有改动的地方，这些内部页面就能感知
	  		JReportInternalFrame.this.setTitle(JReportInternalFrame.this.getReportType());
	  		final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
	    	DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	       	designerFrame.setTitle(configManager.getProductName() + " - " + JReportInternalFrame.this.getTitle());		  
	    }
    };
    
    
    /*
     *  最上面那一栏
     */
    protected Container headerPanel = new JPanel();
    
    public Container getHeaderPanel() {
    	
    	return headerPanel;
    }

    /**
	 * 建立内部Frame
	 * 
	 * @param rtp
	 *            rtp
	 */
    public JReportInternalFrame(ReportPane rtp){    
    	
		// Creates a resizable, closable, maximizable, iconifiable frame with an empty title. Field
		// initializers run right after this call, so both listener fields and headerPanel are
		// non-null by the time the body uses them.
		super("", true, true, true, true);
        
        this.reportPane = rtp;
          
        reportPane.addReportDataChangeListener(reportDataChangeListener);
        //设计器界面
        JPanel contentPanel = new JPanel();
        this.setContentPane(contentPanel);
        
        contentPanel.setLayout(new BorderLayout());
        this.tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPanel.add(this.tabbedPane, BorderLayout.CENTER);
		
        
		JPanel pane = new JPanel();
		pane.setLayout(LayoutFactory.createBorderLayout());
		
		cellElementEditorPane = new CellElementEditorPane();
		pane.add(cellElementEditorPane, BorderLayout.NORTH);
		
	
		// The editor pane is hooked to the same report pane it sits above, then filled from it.
		cellElementEditorPane.addListenersToReportPane(rtp);
		cellElementEditorPane.populate(rtp);
		pane.add(rtp, BorderLayout.CENTER);		
		
		
		JPanel newPane = new JPanel(new BorderLayout());
		newPane.add(pane);
		// headerPanel sits above the editor pane and report pane in the design tab; subclasses
		// reach it through the protected field or getHeaderPanel.
		newPane.add(headerPanel, BorderLayout.NORTH);
		//设计界面
		tabbedPane.addTab(Inter.getLocText("Design"), DesignIcon,
			 newPane);
		
		//预览界面
		tabbedPane.addTab(Inter.getLocText("Preview"), PreivewIcon,
			    new JPanel());
		
		// Added after both tabs exist, so the selection made when the first tab is added does not
		// run the listener.
		tabbedPane.addChangeListener(tabChangeActionListener);//添加事件监听器

		
	    //点击右上角的“x”按钮时不做任何操作
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		
	}        
	
    /**
     * Method getReportPane.
     * @return ReportPane 
     * 设计器现在所在页面（也就是报表编辑面板）
     */
    public ReportPane getReportPane(){ 
    	return reportPane; 
    }
 
    /**
     * Method getReportPath
     * @return String 
     * 获取报表路径
     */
    public String getReportPath() { 
    	return reportPath; 
    }
 
    /**
     * Method setReportPath
     * @param path String 
     * 设置报表路径
     */  
    public void setReportPath(String path){   
    	reportPath = path;
    }
    
	/**
	 * 若无更新数据，请返回FALSE
	 * 
	 * @return 是否发生数据改变
	 */
    public boolean isDataChanged() {  	
    	return isDataChanged;
    }
 
    /**
     * Method setDataChanged
     * @param b boolean 
     * 设置数据是否改变
     */  
    public void setDataChanged(boolean b){   
    	isDataChanged = b;
    }    

    /**
     * Method getState
     * @return int 
     */
    public int getState(){
    	// Any index other than PREVIEW, including -1 when no tab is selected, counts as DESIGN.
    	int selIndex = this.tabbedPane.getSelectedIndex();
    	if(selIndex!=JReportInternalFrame.PREVIEW){
    		return JReportInternalFrame.DESIGN;
    	}
        return JReportInternalFrame.PREVIEW;
    }

    /**
     * Method designReport
     * 设计方式
     */
    public void designReport(){
	   this.tabbedPane.setSelectedIndex(JReportInternalFrame.DESIGN);	
	}

    /**
     * Method printPreview.
     * 预览
     */
    
    public void printPreview(){
	   this.tabbedPane.setSelectedIndex(JReportInternalFrame.PREVIEW);
	}

    
    /**
     * 得到预览界面
     * @return 预览界面
     */
    private PreviewPane getPreviewPane(){
    	// The first call swaps the placeholder panel at the preview index for a new PreviewPane;
    	// later calls return the same instance.
    	if(this.previewPane == null){
    		this.previewPane = new PreviewPane();
    		this.tabbedPane.setComponentAt(JReportInternalFrame.PREVIEW, this.previewPane);
    	}else{
    		return this.previewPane;
    	}  	        	
    	return this.previewPane;
    }
    
    /**
     * getReportType
     * @return String
     * 报表类型
     */
    public String getReportType(){
        return reportType;
    }
 
    /**
     * Method setReportType.
     * @param TemplateType String 
     */
    public void setReportType(String TemplateType){
        this.reportType = TemplateType;
    } 
}
