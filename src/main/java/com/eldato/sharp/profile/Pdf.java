package com.eldato.sharp.profile;

import android.os.Environment;

import java.io.File;

/**
 * Shows sharp.pdf from the root of external storage, written just before by
 * CustomSecondSoursingAdapter.
 */
public class Pdf extends MyPdfViewerActivity {

    @Override
    protected File getPdfFile() {
        return new File(Environment.getExternalStorageDirectory() + "/sharp.pdf");
    }
}
