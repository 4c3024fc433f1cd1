/*
 * Supplies the inherited PDF viewer with sharp.pdf from this app's cache directory, building the
 * path anew on every call.
 */
package com.eldato.sharp.profile;

import java.io.File;

/**
 * Shows sharp.pdf from the app's own cache folder, written just before by
 * CustomSecondSoursingAdapter.
 */
public class Pdf extends MyPdfViewerActivity {

    @Override
    protected File getPdfFile() {
        return new File(getCacheDir() + "/sharp.pdf");
    }
}
