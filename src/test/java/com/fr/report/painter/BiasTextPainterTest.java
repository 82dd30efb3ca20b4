package com.fr.report.painter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class BiasTextPainterTest {

    @Test
    public void textCanBeSetAfterDeserialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new BiasTextPainter("Name|Month"));
        out.close();
        BiasTextPainter read = (BiasTextPainter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        read.setText("Name|Month|Sum");
        assertEquals(3, read.getTextList().size());
    }
}
