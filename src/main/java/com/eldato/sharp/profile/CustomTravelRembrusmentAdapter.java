/*
 * Renders reimbursement rows in a list, choosing one of three layouts per row from its table flag:
 * "1" uses ticketbooking, "2" accomadation and "3" conveyance, each filling a holder of view
 * references from the row's model. Each row's attachment button keeps its list position in its
 * tag, and its click listener reads that position back to fetch the row's Base64 attachment. A
 * name ending in pdf is decoded, written to external storage and opened in a viewer through a
 * FileProvider URI; anything else is decoded as a bitmap and shown in a dialog. The extension and
 * Dialog5 fields are shared by every listener and hold what the latest click set.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.Reimrushmentmodel;

/**
 * Keeps its own reference to the list it passes to the superclass, and getView reads rows from
 * that reference by position, so the list and the adapter's count stay in step.
 */
public class CustomTravelRembrusmentAdapter extends ArrayAdapter<Reimrushmentmodel> {
	
	private final List<Reimrushmentmodel> traininghistorylists;
	/**
	 * Used to inflate row layouts and as the context for toasts, dialogs, FileProvider and
	 * startActivity; getLayoutInflater is why an Activity is required rather than a plain Context.
	 */
	Activity context;

	/**
	 * Reassigned on every flag "3" row to that row's remarkremark view, so after a pass it points
	 * at the last conveyance row drawn.
	 */
	private TextView RemVahicle;
	/**
	 * Dialog5 is replaced by a new image dialog on each non-PDF click; Historydialog is not
	 * assigned in this class.
	 */
	private Dialog Dialog5,Historydialog;
	/**
	 * This field is shared by every row's click listener. Each click clears it and sets it only when
	 * the file name has a dot after its first character.
	 */
	private String extension;
	
	
	

	/**
	 * getView below inflates its own layouts, so the layout handed to the superclass does not
	 * shape these rows.
	 */
	public CustomTravelRembrusmentAdapter(Activity context,
			List<Reimrushmentmodel> traininghistorylists) {
		super(context, R.layout.rembrusmentlistview1, traininghistorylists);
		this.context = context;
		this.traininghistorylists = traininghistorylists;
		
		
		
	}
	/**
	 * Picks a branch by comparing getTblFlag() with "1", "2" and "3" in turn. A null flag throws
	 * NullPointerException. A flag matching none leaves view as convertView, which is returned
	 * unchanged and may be null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		HistoryViewHolderremm viewHolder = null;
		
		// Flag "1" always inflates a fresh ticketbooking row and ignores convertView, so the
		// holder never carries state from another row.
		if(traininghistorylists.get(position).getTblFlag().equals("1")){
			        view = context.getLayoutInflater()
							.inflate(R.layout.ticketbooking, null);
			        viewHolder = new HistoryViewHolderremm();
					viewHolder.Description=(TextView) view.findViewById(R.id.reimdescription1);
					viewHolder.Travelmode=(TextView) view.findViewById(R.id.travelmode1);
					viewHolder.Date = (TextView) view.findViewById(R.id.reimdate1);
					viewHolder.Amount = (TextView) view.findViewById(R.id.reimamount1);
					viewHolder.ClassofTravel=(TextView) view.findViewById(R.id.remclassoftravel1);
					viewHolder.Remark=(TextView) view.findViewById(R.id.reimremark1);
					viewHolder.Attachment= (ImageButton) view.findViewById(R.id.attachment);
					// The holder is stored as the plain tag and each child under its own id key;
					// only the plain tag is read back, in the flag "2" branch.
					view.setTag(viewHolder);
					 view.setTag(R.id.reimdescription1, viewHolder.Description);
					 view.setTag(R.id.travelmode1, viewHolder.Travelmode);
					 view.setTag(R.id.reimdate1, viewHolder.Date);
					 view.setTag(R.id.reimamount1, viewHolder.Amount);
					 view.setTag(R.id.remclassoftravel1, viewHolder.ClassofTravel);
					 view.setTag(R.id.reimremark1, viewHolder.Remark);
					 view.setTag(R.id.attachment, viewHolder.Attachment);
			
			// The position rides on the button so the listener can find its row at click time;
			// Integer.valueOf(view.getTag().toString()) turns it back, e.g. 7 becomes "7" and then
			// 7.
			viewHolder.Attachment.setTag(Integer.valueOf(position));
			viewHolder.Description.setText(traininghistorylists.get(position).getDescription());
			viewHolder.Travelmode.setText(traininghistorylists.get(position).getTravelmode());
			viewHolder.Amount.setText(traininghistorylists.get(position).getAmount());
			viewHolder.Remark.setText(traininghistorylists.get(position).getRemark());
			SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
			// Formats the submit date as a two-digit day, two-digit month and four-digit year
			// joined by hyphens; a new formatter is made for each row.
			viewHolder.Date.setText(df2.format(traininghistorylists.get(position).getSubmitDate()));
			viewHolder.ClassofTravel.setText(traininghistorylists.get(position).getClassoftravel());
			String shiv=String.valueOf(traininghistorylists.get(position).getAttechmenttitle());
			Log.d("TAG",shiv);
			// String.valueOf turns a null title into the text "null", so a missing title and the
			// literal text "null" both hide the button. Flag "1" views are always new, so they
			// start out visible.
			if(String.valueOf(traininghistorylists.get(position).getAttechmenttitle()).equals("null")){
				viewHolder.Attachment.setVisibility(View.GONE);
			}
			viewHolder.Attachment.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							final int pos = Integer.valueOf(view.getTag()
									.toString());
							File createfile = null;
							// getName keeps only the part after the last separator, e.g.
							// "bills/trip/bill.pdf" gives "bill.pdf", which is also the name
							// written to storage.
							String filename = new File(String.valueOf(traininghistorylists.get(pos).getAttechmenttitle())).getName();
							// With "bill.pdf", i is 4 and extension is "pdf". Because i must be
							// above 0, ".pdf" yields no extension. The comparison below ignores
							// case, so "PDF" takes the PDF branch too.
							extension = null;
							int i = filename.lastIndexOf('.');
							if (i > 0) {
								extension = filename.substring(i + 1);
							}
							if ("pdf".equalsIgnoreCase(extension)) {
							try {
								
								// The PDF lands directly in the external storage root under the
								// attachment's own name, overwriting any file already there with
								// that name.
								createfile = Environment.getExternalStorageDirectory();
								createfile.mkdirs();
								File outputFile = new File(createfile, filename);
								OutputStream output = new FileOutputStream(outputFile);

								String rbResponse="";
								rbResponse=String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());
								// Malformed input throws IllegalArgumentException, which the catch
								// below swallows in this branch.
								byte[] pdfAsBytes = Base64.decode(rbResponse, Base64.DEFAULT);
								String filepath = outputFile.getPath();
								FileOutputStream os = new FileOutputStream(filepath);
								os.write(pdfAsBytes);
								os.flush();
								os.close();

								Toast.makeText(context, "pdf created", Toast.LENGTH_LONG).show();
								// Rebuilds the same path as outputFile from the storage root and
								// the name, so the viewer opens the file just written.
								File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+filename);
								Intent target = new Intent(Intent.ACTION_VIEW);
								// getUriForFile maps the file to a content URI under this
								// authority; if that provider's configuration does not cover the
								// path it throws IllegalArgumentException, which the catch prints.
								target.setDataAndType(FileProvider.getUriForFile(context, "com.eldato.sharp.provider", file), "application/pdf");
								// setFlags replaces every flag with these, so the viewer is dropped
								// from the back stack once the user leaves it and may read the file.
								target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								// If no installed app handles PDFs, startActivity throws
								// ActivityNotFoundException, which the catch prints to standard
								// output.
								context.startActivity(target);
							} catch (Exception e) {

								System.out.println("Error "+e);
							}
							}
							 else{
								 
								 // The image path has no try block, so malformed Base64 throws
								 // IllegalArgumentException out of onClick.
								 String rbResponse = String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());
									byte[] x = Base64.decode(rbResponse, Base64.DEFAULT);
									BitmapFactory.Options opts = new BitmapFactory.Options();
									// A sample size of 2 decodes at half width and half height, a
									// quarter of the pixels, e.g. 2000 by 1200 becomes 1000 by
									// 600.
									opts.inSampleSize = 2;
									// decodeByteArray returns null when the bytes are not an
									// image, and setImageBitmap(null) then shows an empty viewer.
									Bitmap bmp = BitmapFactory.decodeByteArray(x, 0,
											x.length, opts);                        
									// A new dialog is built on every click and stored in Dialog5,
									// replacing the reference to the previous one.
									Dialog5=new Dialog(context);
									Dialog5.setContentView(R.layout.rembusimageviewer);
									Dialog5.setTitle("Attachment");
									WindowManager.LayoutParams lp = Dialog5.getWindow().getAttributes();
									lp.width = WindowManager.LayoutParams.FILL_PARENT;
									ImageView imageone = (ImageView) Dialog5.findViewById(R.id.rembusimageviewer);                              
									imageone.setImageBitmap(bmp);
									Dialog5.show();
									

							 }
						}
					});
			
		         
		     }

		if(traininghistorylists.get(position).getTblFlag().equals("2")){
			// Only flag "2" reuses convertView, and only one from an accomadation row: holders built
			// for other layouts leave Prefrence, FromDate, Citytype and ToDate null.
			if (convertView == null || convertView.findViewById(R.id.prefrence2) == null) {
			        view = context.getLayoutInflater()
							.inflate(R.layout.accomadation, null);
			        viewHolder = new HistoryViewHolderremm();
					viewHolder.Description=(TextView) view.findViewById(R.id.reimdescription2);
					viewHolder.Prefrence=(TextView) view.findViewById(R.id.prefrence2);
					viewHolder.FromDate = (TextView) view.findViewById(R.id.fromdate2);
					viewHolder.Amount = (TextView) view.findViewById(R.id.reimamount2);
					viewHolder.Citytype=(TextView) view.findViewById(R.id.citytype2);
					viewHolder.ToDate=(TextView) view.findViewById(R.id.todate2);
					viewHolder.Attachment= (ImageButton) view.findViewById(R.id.attachment);
					
					view.setTag(viewHolder);
					 view.setTag(R.id.reimdescription2, viewHolder.Description);
					 view.setTag(R.id.prefrence2, viewHolder.Prefrence);
					 view.setTag(R.id.fromdate2, viewHolder.FromDate);
					 view.setTag(R.id.reimamount2, viewHolder.Amount);
					 view.setTag(R.id.citytype2, viewHolder.Citytype);
					 view.setTag(R.id.todate2, viewHolder.ToDate);
					 view.setTag(R.id.attachment, viewHolder.Attachment);
										
			}
			
			else  {
				// Recycled accomadation rows carry their holder as the plain tag set above, so the
				// view lookups are skipped.
				viewHolder = (HistoryViewHolderremm) convertView.getTag();
			   }
			String shiv=String.valueOf(traininghistorylists.get(position).getAttechmenttitle());
			Log.d("TAG",shiv);
			// Both visibility states are set because a recycled row may still be hidden from an
			// earlier row that had no attachment.
			if(String.valueOf(traininghistorylists.get(position).getAttechmenttitle()).equals("null")){
				viewHolder.Attachment.setVisibility(View.GONE);
			} else {
				viewHolder.Attachment.setVisibility(View.VISIBLE);
			}
			// Re-tagging is needed on reuse too, because the button may still hold another row's
			// position.
			viewHolder.Attachment.setTag(Integer.valueOf(position));
			viewHolder.Description.setText(traininghistorylists.get(position).getDescription());
			// The Prefrence view shows the row's getBill value.
			viewHolder.Prefrence.setText(traininghistorylists.get(position).getBill());
			viewHolder.Amount.setText(traininghistorylists.get(position).getAmount());
			viewHolder.Citytype.setText(traininghistorylists.get(position).getCityType());
			SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
			viewHolder.FromDate.setText(df2.format(traininghistorylists.get(position).getFromDate()));
			// Both dates use the same dd-MM-yyyy form; a null date makes format throw.
			viewHolder.ToDate.setText(df2.format(traininghistorylists.get(position).getToDate()));
			
			// A new listener replaces the old one on every bind, and it finds its row by tag, so a
			// recycled button acts on the row now shown.
			viewHolder.Attachment.setOnClickListener(
					new View.OnClickListener() {
						// Here createfile is a field of the listener, reassigned on each PDF
						// click; in the flag "1" listener it is a local.
						File createfile = null;
						@Override
						public void onClick(View view) {
							final int pos = Integer.valueOf(view.getTag()
									.toString());
							String filename = new File(String.valueOf(traininghistorylists.get(pos).getAttechmenttitle())).getName();
							
							extension = null;
							int i = filename.lastIndexOf('.');
							if (i > 0) {
								extension = filename.substring(i + 1);
							}
							if ("pdf".equalsIgnoreCase(extension)) {
								try {
									
									createfile = Environment.getExternalStorageDirectory();
									createfile.mkdirs();
									File outputFile = new File(createfile, filename);
									OutputStream output = new FileOutputStream(outputFile);

									String rbResponse="";
									rbResponse= String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());

									byte[] pdfAsBytes = Base64.decode(rbResponse, Base64.DEFAULT);
									
									String filepath = outputFile.getPath();
									FileOutputStream os = new FileOutputStream(filepath);
									os.write(pdfAsBytes);
									os.flush();
									os.close();

									Toast.makeText(context, "pdf created", Toast.LENGTH_LONG).show();
									File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+filename);
									Intent target = new Intent(Intent.ACTION_VIEW);
									target.setDataAndType(FileProvider.getUriForFile(context, "com.eldato.sharp.provider", file), "application/pdf");
									target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									context.startActivity(target);
								} catch (Exception e) {

									System.out.println("Error "+e);
								}
							}else{
								 
								 String rbResponse = String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());
									byte[] x = Base64.decode(rbResponse, Base64.DEFAULT);
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inSampleSize = 2;
									Bitmap bmp = BitmapFactory.decodeByteArray(x, 0,
											x.length, opts);
									Dialog5=new Dialog(context);
									Dialog5.setContentView(R.layout.rembusimageviewer);
									Dialog5.setTitle("Attachment");
									WindowManager.LayoutParams lp = Dialog5.getWindow().getAttributes();
									lp.width = WindowManager.LayoutParams.FILL_PARENT;
									ImageView imageone = (ImageView) Dialog5.findViewById(R.id.rembusimageviewer);                              
									imageone.setImageBitmap(bmp);
									Dialog5.show();
									

							 }
							
						}
					});
		         
		     }
		
		// Flag "3" inflates a fresh conveyance row each time, as flag "1" does.
		if(traininghistorylists.get(position).getTblFlag().equals("3")){
			        view = context.getLayoutInflater()
							.inflate(R.layout.conveyance, null);
			        viewHolder = new HistoryViewHolderremm();
					viewHolder.Description=(TextView) view.findViewById(R.id.reimdescription3);
					viewHolder.Date = (TextView) view.findViewById(R.id.date3);
					viewHolder.Amount = (TextView) view.findViewById(R.id.reimamount3);
					viewHolder.Remark=(TextView) view.findViewById(R.id.remark3);
					viewHolder.Attachment= (ImageButton) view.findViewById(R.id.attachment);
										
										
					view.setTag(viewHolder);
				
					 view.setTag(R.id.reimdescription3, viewHolder.Description);
					 view.setTag(R.id.date3, viewHolder.Date);
					 view.setTag(R.id.reimamount3, viewHolder.Amount);
					 // The same position tag is set again further down.
					 viewHolder.Attachment.setTag(Integer.valueOf(position));
					 view.setTag(R.id.remark3, viewHolder.Remark);
					 view.setTag(R.id.attachment, viewHolder.Attachment);
			
			 if(String.valueOf(traininghistorylists.get(position).getAttechmenttitle()).equals("null")){
					viewHolder.Attachment.setVisibility(View.GONE);
				}
			viewHolder.Attachment.setTag(Integer.valueOf(position));
			viewHolder.Description.setText(traininghistorylists.get(position).getDescription());
			// The vehicle text view is looked up directly instead of through the holder, and shows
			// getBill.
			RemVahicle = (TextView) view.findViewById(R.id.remarkremark);
			RemVahicle.setText(traininghistorylists.get(position).getBill());
			viewHolder.Amount.setText(traininghistorylists.get(position).getAmount());
			viewHolder.Remark.setText(traininghistorylists.get(position).getRemark());
			SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
			// Conveyance rows format getDatelist rather than a submit date.
			viewHolder.Date.setText(df2.format(traininghistorylists.get(position).getDatelist()));
			viewHolder.Attachment.setOnClickListener(
					new View.OnClickListener() {
						File createfile = null;
						@Override
						public void onClick(View view) {
							
							final int pos = Integer.valueOf(view.getTag()
									.toString());
							String filename = new File(String.valueOf(traininghistorylists.get(pos).getAttechmenttitle())).getName();
							
							extension = null;
							int i = filename.lastIndexOf('.');
							if (i > 0) {
								extension = filename.substring(i + 1);
							}
							if ("pdf".equalsIgnoreCase(extension)) {
								try {
									
									createfile = Environment.getExternalStorageDirectory();
									createfile.mkdirs();
									File outputFile = new File(createfile, filename);
									OutputStream output = new FileOutputStream(outputFile);

									String rbResponse="";
									rbResponse= String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());

									byte[] pdfAsBytes = Base64.decode(rbResponse, Base64.DEFAULT);
									
									String filepath = outputFile.getPath();
									FileOutputStream os = new FileOutputStream(filepath);
									os.write(pdfAsBytes);
									os.flush();
									os.close();

									Toast.makeText(context, "pdf created", Toast.LENGTH_LONG).show();
									File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+filename);
									Intent target = new Intent(Intent.ACTION_VIEW);
									target.setDataAndType(FileProvider.getUriForFile(context, "com.eldato.sharp.provider", file), "application/pdf");
									target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									context.startActivity(target);
								} catch (Exception e) {

									System.out.println("Error "+e);
								}
							}else{
								 
								 String rbResponse = String.valueOf(traininghistorylists.get(pos).getAttechmentcontent());
									byte[] x = Base64.decode(rbResponse, Base64.DEFAULT);
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inSampleSize = 2;
									Bitmap bmp = BitmapFactory.decodeByteArray(x, 0,
											x.length, opts);
									Dialog5=new Dialog(context);
									Dialog5.setContentView(R.layout.rembusimageviewer);
									Dialog5.setTitle("Attachment");
									WindowManager.LayoutParams lp = Dialog5.getWindow().getAttributes();
									lp.width = WindowManager.LayoutParams.FILL_PARENT;
									ImageView imageone = (ImageView) Dialog5.findViewById(R.id.rembusimageviewer);                              
									imageone.setImageBitmap(bmp);
									Dialog5.show();
									

							 }
							
						}
					});
		         
		     }

		
		// For a matched flag this is the newly inflated or recycled row; otherwise it is
		// convertView.
		return view;

	}

	/**
	 * Holds child views for one row. Each layout fills only its own subset, e.g. flag "3" leaves
	 * Travelmode, Prefrence and ToDate null, and Bill is never assigned in this class.
	 */
	static class HistoryViewHolderremm {
		protected TextView Description, FromDate, Amount,Citytype,Bill, Date,Remark,
				ClassofTravel, Travelmode, ToDate,Prefrence;
		protected ImageButton Attachment;
		
		
		

	}


}
