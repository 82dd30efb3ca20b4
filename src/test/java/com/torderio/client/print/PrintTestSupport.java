package com.torderio.client.print;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.report.CellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.io.TemplateExporter;
import com.fr.report.painter.core.DSColumn;
import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintUtilities;
import com.torderio.gmap.model.print.PrintTemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/**
 * The print client's surroundings for a test, in a temp folder: the print service stand-in's store
 * with papers A4 and B5, the printer stand-in's folder, the home folder, and the table EMP of the
 * data base behind the templates. User u1 of company c1 is logged in.
 */
public class PrintTestSupport extends TemporaryFolder {

    public static final String QUERY = "select ID, NAME, DEPT from EMP order by ID";

    /**
     * Every property that before changes. Each one is saved first and restored in after, so
     * settings do not leak from one test into the next.
     */
    private static final String[] SETTINGS = { "gmap.print.store", "printstub.dir", "user.home", "vjdbc.testdb" };

    private final Map<String, String> saved = new HashMap<String, String>();

    protected void before() throws Throwable {
        // Creates the temp folder, which getRoot needs below.
        super.before();
        for (String name : SETTINGS) {
            // A property that was unset is stored as null, and after clears it instead of setting
            // it.
            saved.put(name, System.getProperty(name));
        }
        File dir = getRoot();
        System.setProperty("gmap.print.store", new File(dir, "store").getPath());
        System.setProperty("printstub.dir", new File(dir, "pages").getPath());
        System.setProperty("user.home", dir.getPath());
        new File(dir, "store").mkdirs();
        new File(dir, "pages").mkdirs();
        // Tab-separated paper lines: A4 is 210 by 297 and B5 is 176 by 250, the ISO sizes in
        // millimetres.
        Files.write(new File(dir, "store/papers.txt").toPath(), "A4\tA4\t210\t297\nB5\tB5\t176\t250\n".getBytes());
        // the print server's data base, reached through VJDBC as the connection testdb
        System.setProperty("vjdbc.testdb", "jdbc:h2:" + new File(dir, "emp").getAbsolutePath() + ";USER=sa");
        Connection conn = DriverManager.getConnection(System.getProperty("vjdbc.testdb"));
        // In SQL, 'O''Neil' stores the name O'Neil, which lets the tests check quote escaping. IDs
        // 1 to 3 give Ann, O'Neil, Cid in ascending order.
        conn.createStatement().execute("create table EMP(ID int, NAME varchar(20), DEPT varchar(10));"
                + "insert into EMP values (1, 'Ann', 'A'), (2, 'O''Neil', 'B'), (3, 'Cid', 'C')");
        conn.close();
        // These are the user and company that the templates, panes and saves in the tests act as.
        WorkEnv.getInstance().setAttribute("svUserID", "u1");
        WorkEnv.getInstance().setAttribute("svCoCode", "c1");
    }

    protected void after() {
        for (String name : SETTINGS) {
            if (saved.get(name) == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, saved.get(name));
            }
        }
        // Runs last, so the properties stop pointing at the folder before it is deleted.
        super.after();
    }

    /** A template of component EMP_LIST on A4 listing the names of EMP, saved in the store. */
    public static PrintTemplate addTemplate(String code, String owner, String coCode) throws Exception {
        DSColumn name = new DSColumn();
        name.setDSName("DS");
        name.setColumnName("NAME");
        name.setType(DSColumn.SELECT);
        CellElement cell = new CellElement(0, 0, name);
        CellExpandAttr expand = new CellExpandAttr();
        expand.setDirection(0);
        cell.setCellExpandAttr(expand);
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(cell);
        WorkBook book = new WorkBook();
        book.addReport(sheet);
        // the data base by its name in the datasource.xml that the print client writes
        JDBCDatabase database = new JDBCDatabase();
        database.setName("GMAP");
        // Data set DS runs QUERY. The preview test checks that a save keeps this query unchanged.
        book.putTableData("DS", new DBTableData(database, 0, QUERY));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new TemplateExporter(out).exportReport(book);

        PrintTemplate template = new PrintTemplate();
        template.setCompoId("EMP_LIST");
        template.setReportType("list");
        template.setTemplateCode(code);
        template.setTemplateName("Template " + code);
        template.setOwner(owner);
        template.setCoCode(coCode);
        template.setPaperSize("A4");
        template.setContent(out.toString("UTF-8"));
        PrintUtilities.getPrintService().insertPrintTemplate(template);
        return template;
    }

    /** Polls the value on the event thread until it is not null (at most 30 s). */
    public static <T> T waitFor(final Callable<T> value) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        // At most 300 tries, 100 ms apart, about 30 s in all. The sleep comes first, so the first
        // check happens after 100 ms.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(100);
            // The value is computed on the event thread because it reads Swing components. If it
            // throws, invokeAndWait rethrows the error wrapped, which ends the wait.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result.set(value.call());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        // The value was still null after the last try.
        if (result.get() == null) {
            throw new AssertionError("timed out");
        }
        return result.get();
    }
}
