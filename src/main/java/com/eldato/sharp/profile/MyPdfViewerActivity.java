/*
 * Opens a PDF with iText's PdfReader, extracts each page's text with PdfTextExtractor and shows it
 * all in one TextView, with a blank line between pages. Any failure while reading, including a
 * missing extra or a missing file, is logged and reported with a toast instead of closing the
 * screen.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

/**
 * Shows the text of each page of a PDF file. The file is named by the extra
 * "net.sf.andpdf.extra.PDFFILENAME".
 */
public class MyPdfViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pdf_viewer_activity);
        TextView pdftext = (TextView) findViewById(R.id.pdftext);
        try {
            // getPdfFile is called inside the try, so a null extra, which makes the File
            // constructor throw, also ends in the toast.
            PdfReader reader = new PdfReader(getPdfFile().getPath());
            StringBuilder pages = new StringBuilder();
            // iText numbers pages from 1.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // Only the text that iText can extract is kept; layout and images are not shown.
                pages.append(PdfTextExtractor.getTextFromPage(reader, i)).append("\n\n");
            }
            // Closed once every page has been read and before the text is shown.
            reader.close();
            pdftext.setText(pages.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to open the pdf", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callers give the absolute path of the file they wrote under external storage. File resolves a
     * relative path against "/", and an absolute path stays as it is.
     */
    protected File getPdfFile() {
        return new File("/", getIntent().getStringExtra("net.sf.andpdf.extra.PDFFILENAME"));
    }
}
