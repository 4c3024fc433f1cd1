/*
 * Lists reimbursement entries with description, bill reference, date, amount and remark, plus an
 * attachment button that appears only when the entry has an attachment title. Clicking the button
 * decodes the entry's Base64 attachment content. A name ending in "pdf" is written under external
 * storage, after a check that it stays inside that folder, and then opened in a PDF viewer through
 * a FileProvider URI. Any other attachment is decoded as a bitmap at half size and shown in a
 * dialog.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldato.sharp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.Reimrushmentmodel;

public class CustomSecondRembrusmentAdapter extends ArrayAdapter<Reimrushmentmodel> {
    Activity context;
    private Dialog Historydialog,Dialog5;
    private final List<Reimrushmentmodel> traininghistorylists;
    /**
     * Set on each attachment click from the title and read only inside that click.
     */
    private String extension;

    public CustomSecondRembrusmentAdapter(Activity context, List<Reimrushmentmodel> traininghistorylists) {
        super(context, R.layout.leavelist, traininghistorylists);
        this.context = context;
        this.traininghistorylists=traininghistorylists;
    }

    public View getView(int position, View converview, ViewGroup parent) {
        HistoryViewHolderremm historyViewHolder;
        if (converview == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            converview = inflator.inflate(R.layout.reimbursementviewlist,null);
            historyViewHolder = new HistoryViewHolderremm();

            historyViewHolder.Description=(TextView)converview.findViewById(R.id.reimdescription);
            historyViewHolder.Bill=(TextView)converview.findViewById(R.id.reimrefrencebill);
            historyViewHolder.Date=(TextView)converview.findViewById(R.id.reimdate);
            historyViewHolder.Amount=(TextView) converview.findViewById(R.id.reimamount);
            historyViewHolder.Remark=(TextView) converview.findViewById(R.id.reimremark);
            historyViewHolder.BuutomView=(ImageButton) converview.findViewById(R.id.attachment);
            converview.setTag(historyViewHolder);
            converview.setTag(R.id.reimdescription, historyViewHolder.Description);
            converview.setTag(R.id.reimrefrencebill, historyViewHolder.Bill);
            converview.setTag(R.id.reimdate,historyViewHolder.Date);
            converview.setTag(R.id.reimamount,historyViewHolder.Amount);
            converview.setTag(R.id.attachment,historyViewHolder.BuutomView);
            converview.setTag(R.id.reimremark,historyViewHolder.Remark);
        } else {
            historyViewHolder = (HistoryViewHolderremm) converview.getTag();
        }
        // The row index goes on the button's tag so the listener reads the current row after
        // recycling.
        historyViewHolder.BuutomView.setTag(position);
        historyViewHolder.Description.setText(traininghistorylists.get(position).getDescription());
        historyViewHolder.Bill.setText(traininghistorylists.get(position).getBill());
        historyViewHolder.Amount.setText(traininghistorylists.get(position).getAmount());
        historyViewHolder.Remark.setText(traininghistorylists.get(position).getRemark());
        // The pattern gives day, month and four-digit year joined by hyphens; a missing date
        // throws here rather than showing an empty field.
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        historyViewHolder.Date.setText(df2.format(traininghistorylists.get(position).getDatelist()));

        // String.valueOf turns a null title into "null", so a missing title, or a literal title
        // "null", hides the button with GONE and frees its space.
        if (String.valueOf(traininghistorylists.get(position).getAttechmenttitle()).equals("null")) {
            historyViewHolder.BuutomView.setVisibility(View.GONE);
        } else {
            historyViewHolder.BuutomView.setVisibility(View.VISIBLE);
        }
        historyViewHolder.BuutomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.valueOf(view.getTag().toString());
                String filename = String.valueOf(traininghistorylists.get(pos).getAttechmenttitle());
                // The extension is the text after the last dot, e.g. "bill.pdf" gives "pdf". With
                // no dot, or only a leading dot, there is none and the image path is taken. The
                // match below ignores case, so "PDF" takes the PDF path too.
                extension = null;
                int i = filename.lastIndexOf('.');
                if (i > 0) {
                    extension = filename.substring(i + 1);
                }
                if ("pdf".equalsIgnoreCase(extension)) {
                    try {
                        // The file goes straight under the external storage root, with the
                        // attachment title as its name.
                        File createfile = Environment.getExternalStorageDirectory();
                        createfile.mkdirs();
                        File outputFile = new File(createfile, filename);
                        // Canonical paths resolve ".." and links, so a title like "../x.pdf" lands
                        // outside the folder and is refused with an IOException, which the catch
                        // logs.
                        if (!isInsideFolder(createfile, outputFile)) {
                            throw new IOException("Invalid attachment name: " + filename);
                        }
                        FileOutputStream outputStream = new FileOutputStream(outputFile);
                        // Malformed content throws IllegalArgumentException, which the catch
                        // below logs.
                        byte[] pdfAsBytes = Base64.decode(String.valueOf(traininghistorylists.get(pos).getAttechmentcontent()), Base64.DEFAULT);
                        String filepath = outputFile.getPath();
                        // FileOutputStream truncates an existing file, so a file of the same name
                        // is overwritten.
                        OutputStream pdffos = new FileOutputStream(filepath);
                        pdffos.write(pdfAsBytes);
                        pdffos.flush();
                        pdffos.close();
                        Toast.makeText(context, "pdf created" , Toast.LENGTH_LONG).show();
                        // Rebuilds the same path as outputFile for the URI that follows.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // getUriForFile throws IllegalArgumentException unless a provider with
                        // this authority covers the file's folder; the catch logs it.
                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.eldato.sharp.provider", file), "application/pdf");
                        // NO_HISTORY keeps the viewer out of the back stack once the user leaves
                        // it; the grant lets the viewer read the file.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // With no app that handles PDFs this throws ActivityNotFoundException,
                        // which is logged.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        System.out.println("Error " + e);
                    }
                } else {
                    String strImage =String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());
                    byte[] x = Base64.decode(strImage, Base64.DEFAULT);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side, so a 2000x1000 image decodes to
                    // 1000x500 and uses a quarter of the memory; bytes that are not an image give
                    // a null bitmap and an empty view.
                    options.inSampleSize = 2;
                    Bitmap bmp = BitmapFactory.decodeByteArray(x, 0, x.length, options);
                    // A new dialog is built on each click.
                    Dialog5 = new Dialog(context);
                    Dialog5.setContentView(R.layout.rembusimageviewer);
                    Dialog5.setTitle("Attachment");
                    // The window's attributes are set to full width before show so the image can
                    // use the screen width.
                    Dialog5.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ImageView imageone = (ImageView) Dialog5.findViewById(R.id.rembusimageviewer);
                    imageone.setImageBitmap(bmp);
                    Dialog5.show();
                }
            }
        });
        return converview;
    }

    /**
     * Checks that file resolves to a path under folder, which throws IOException if a path cannot
     * be resolved.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as "/data2/x" from matching a folder
            // "/data".
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    static class HistoryViewHolderremm {
        protected TextView Description;
        protected TextView Bill;
        protected TextView Date;
        protected TextView Amount;
        protected TextView Remark;
        protected ImageButton BuutomView;
    }

}
