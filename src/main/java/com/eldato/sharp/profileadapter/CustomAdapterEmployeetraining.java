/*
 * Lists employee training records, one row per record showing the training and employee name, and
 * edits them in a popup dialog. Tapping a row's view button stores that row's position and record
 * id in adapter fields, starts a background fetch that fills the employee spinner, then fills and
 * shows the dialog. The dialog's Save, Delete, Reset and Exit buttons and its two date pickers all
 * act on that shared state. Save and delete post to the server with the session cookie from shared
 * preferences, then replace or remove the row in the backing list and refresh the adapter.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import modelclasses.EmployeetrainingModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class CustomAdapterEmployeetraining extends ArrayAdapter<EmployeetrainingModel> {
	private Activity context;
	protected Spinner PopEmployeename;
	/**
	 * Parallel lists from the employee fetch: index i of each holds the name and the id of one
	 * employee, so a name's index also finds its id.
	 */
	List<String> Employeename = new ArrayList<String>();
	List<String> EmployeeId = new ArrayList<String>();
	protected Button Save;
	protected Button Delete;
	protected Button Reset;
	protected Button Exit;
	protected TextView TrainingName;
	protected EditText FromDate;
	protected EditText ToDate;
	protected TextView Description;
	/**
	 * Record id of the row last opened in the dialog, boxed from the model's id. The delete task
	 * posts it as the whole body and the update task sends it as "id".
	 */
	Long id;
	private List<EmployeetrainingModel> employeetraininglist;
	/**
	 * One dialog shared by all rows; its widgets are held in the fields around it, and every task
	 * reads them.
	 */
	private Dialog Employeetrainingdialog;
	/**
	 * Position of the row last opened; the tasks read it to know which list entry to replace,
	 * remove or preselect.
	 */
	int pos;
	/**
	 * Id of the employee chosen in the spinner, set by its selection listener and sent as
	 * "employeeId" on save; it stays null until a selection fires.
	 */
	String employeeId;

	public CustomAdapterEmployeetraining(Activity context,
			List<EmployeetrainingModel> employeetraininglist) {
		super(context, R.layout.listemloyeetraining, employeetraininglist);
		this.context = context;
		this.employeetraininglist = employeetraininglist;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View converview, ViewGroup parent) {
		// first check to see of the view is null
		EmployeetrainingViewHolder employeetrainingViewHolder = null;

		// Only a freshly inflated row builds a holder and a new dialog. A recycled row reuses its
		// holder, and the adapter keeps whichever dialog was built last.
		if (converview == null) {
			LayoutInflater Inflater = context.getLayoutInflater();
			converview = Inflater.inflate(R.layout.listemloyeetraining, null);

			// cache views

			employeetrainingViewHolder = new EmployeetrainingViewHolder();
			employeetrainingViewHolder.Name = (TextView) converview
					.findViewById(R.id.Employeetrainingtrainingname);
			employeetrainingViewHolder.Employeename = (TextView) converview
					.findViewById(R.id.Employeetrainingemployeename);
			employeetrainingViewHolder.viewbutton = (ImageButton) converview
					.findViewById(R.id.Employeetrainingview);

			// The dialog's widgets are looked up here and kept in adapter fields, replacing those
			// of any earlier dialog.
			Employeetrainingdialog = new Dialog(context);
			Employeetrainingdialog.setContentView(R.layout.popemployeetraining);
			Employeetrainingdialog.setTitle("Employee Training");
			Save = (Button) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpopsave);
			Delete = (Button) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpopDelete);
			Reset = (Button) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpopreset);
			Exit = (Button) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpopExit);
			FromDate = (EditText) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpopfromdate);
			ToDate = (EditText) Employeetrainingdialog
					.findViewById(R.id.edemployeetrainingpoptodate);

			// The holder goes in the unkeyed tag slot that getTag() reads back below; the keyed
			// tags store the same child views a second time.
			converview.setTag(employeetrainingViewHolder);
			converview.setTag(R.id.Traininghistorytrainingname,
					employeetrainingViewHolder.Name);
			converview.setTag(R.id.Traininghistoryemployeename,
					employeetrainingViewHolder.Employeename);
			converview.setTag(R.id.Traininghistoryview,
					employeetrainingViewHolder.viewbutton);

			PopEmployeename = (Spinner) Employeetrainingdialog
					.findViewById(R.id.spemployeetrainingpop);
		} else {
			employeetrainingViewHolder = (EmployeetrainingViewHolder) converview
					.getTag();
		}

		// The button carries its row position, so the click listener can tell which row was tapped
		// even after the view is recycled.
		employeetrainingViewHolder.viewbutton.setTag(position);

		// sets objects
		employeetrainingViewHolder.Name.setText(employeetraininglist
				.get(position).getName());
		employeetrainingViewHolder.Employeename
				.setText(employeetraininglist.get(position).getEmployeename());

		employeetrainingViewHolder.viewbutton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pos = (Integer) v.getTag();
						// The spinner is filled when this fetch finishes, after the dialog below
						// is already shown; until then it keeps the previous list, if any.
						GetEmployeeListEditTask getEmployeeListEditTask = new GetEmployeeListEditTask();
						getEmployeeListEditTask
								.execute(Configa.COMMON_URL + "company/EmployeelistAndroid.html");
						EmployeetrainingViewHolder vieww = new EmployeetrainingViewHolder();
						id = Long.valueOf(employeetraininglist.get(pos).getId());
						TrainingName = (EditText) Employeetrainingdialog
								.findViewById(R.id.edemployeetrainingpoptrainingname);
						Description = (TextView) Employeetrainingdialog
								.findViewById(R.id.edemployeetrainingpopdescription);
						TrainingName.setText(employeetraininglist.get(pos)
								.getName());

						Description.setText(employeetraininglist.get(pos)
								.getDescription());

						// Stored dates are shown as dd-MM-yyyy, so 5 March 2021 becomes
						// "05-03-2021". The pickers later write dd/MM/yy, and the update task
						// accepts both.
						SimpleDateFormat df2 = new SimpleDateFormat(
								"dd-MM-yyyy");
						FromDate.setText(df2.format(employeetraininglist.get(
								pos).getFromdate()));
						ToDate.setText(df2.format(employeetraininglist.get(pos)
								.getTodate()));

						Employeetrainingdialog.show();
					}
				});

		// These dialog listeners are set again on every getView call, so each call replaces the
		// previous ones on the shared widgets.
		PopEmployeename.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				Object val = parent.getItemAtPosition(pos);
				// Maps the shown name back to its index in Employeename, which is also the index
				// of its id in EmployeeId.
				int position = Employeename.indexOf(val);

				employeeId = EmployeeId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Reset blanks the fields with a single space. Saving such text makes date parsing fail,
		// so the row is not updated locally, though the request is still sent.
		Reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TrainingName.setText(" ");
				FromDate.setText(" ");
				ToDate.setText(" ");
				Description.setText(" ");
			}
		});

		// Each picker opens on its own calendar: today's date until a date is picked, then the
		// last date picked for that field.
		FromDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(context, fromDateListener,
						cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH),
						cal1.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		ToDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(context, toDateListener, cal
						.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		Exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Employeetrainingdialog.dismiss();
			}
		});

		// The dialog closes at once; the list row changes only when the server answers true.
		Save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskupdateEmployeeTraining send = new TaskupdateEmployeeTraining();
				send.execute(Configa.COMMON_URL + "company/updateEmployeeTrainingAndroid.html");
				Employeetrainingdialog.dismiss();

			}
		});

		// Deletes the record whose id the last view click stored; the dialog stays open until the
		// task finishes.
		Delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Employeetrainingdeletetask delete = new Employeetrainingdeletetask();
				delete.execute(Configa.COMMON_URL + "company/deleteEmployeeTrainingAndroid.html");
			}
		});

		return converview;

	}

	/**
	 * cal backs the To date picker and cal1 the From date picker; both start at the adapter's
	 * creation time.
	 */
	Calendar cal = Calendar.getInstance();
	Calendar cal1 = Calendar.getInstance();

	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged. For example, picking
	 * 5 March 2021 writes "05/03/21".
	 */
	DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal1.set(Calendar.YEAR, year);
			cal1.set(Calendar.MONTH, monthOfYear);
			cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update();
		}

		private void update() {
			String myFormat = "dd/MM/yy";
			SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);
			FromDate.setText(sft.format(cal1.getTime()));
		}

	};

	DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

		private void updateLabel() {
			String myFormat = "dd/MM/yy";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			ToDate.setText(sdf.format(cal.getTime()));
		}

	};

	/**
	 * Posts the stored id to the delete URL and, on a true reply, removes the row at pos from the
	 * backing list.
	 */
	public class Employeetrainingdeletetask extends
			AsyncTask<Object, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the activity's title-bar progress indicator while the request runs;
			// onPostExecute hides it.
			context.setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(Object... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// Session cookie saved in default shared preferences under "Set-Cookie"; an empty
			// string is sent when none is stored.
			String cookievalue = sp.getString("Set-Cookie", "");

			// Set the Accept header
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookievalue);

			// Populate the headers in an HttpEntity object to use for the
			// request
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id,
					requestHeaders);
			try {
				// Add the Jackson and String message converters
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				String url = params[0].toString();

				// Any network or conversion failure is logged and reported as false, so
				// onPostExecute removes nothing.
				ResponseEntity<Boolean> exchange = restTemplate.exchange(
						url, HttpMethod.POST, requestEntity,
						Boolean.class);
				Boolean responseData = exchange.getBody();
				return responseData;
			} catch (Exception e) {
				System.out.println("Error " + e);
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			context.setProgressBarIndeterminateVisibility(false);
			Employeetrainingdialog.dismiss();
			List<Object> results = new ArrayList<Object>();
			try {
				// A null body unboxes here and falls into the catch, leaving the list unchanged.
				if (responseData) {
					Toast.makeText(context, "Successfully Submitted ",
							Toast.LENGTH_LONG).show();
					int pos1 = pos;
					// Removes by index; notifyDataSetChanged then redraws the list without that
					// row.
					employeetraininglist.remove(pos);
					notifyDataSetChanged();
				}
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

		}

	}

	/**
	 * Sends the dialog's current fields to the update URL. When the server answers true, it puts
	 * the parsed record into the list at the row captured when the task is created on the Save
	 * click, so a later row click cannot change that row.
	 */
	public class TaskupdateEmployeeTraining extends
			AsyncTask<String, Void, Boolean> {
		// The row this save is for and its record as sent, which the row and the dialog show once
		// the server has stored it; null when a date text does not parse.
		int row = pos;
		EmployeetrainingModel saved;

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			String cookievalue = sp.getString("Set-Cookie", "");

			// Set the Accept header
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookievalue);
			String value = TrainingName.getText().toString();
			// The dates sent are the FromDate/ToDate fields' text: dd-MM-yyyy as the dialog shows
			// them, or dd/MM/yy as the pickers write them.
			String Fromdate = FromDate.getText().toString();
			String Todate = ToDate.getText().toString();

			String Decscriptionst = Description.getText().toString();
			try {
				EmployeetrainingModel old = employeetraininglist.get(row);
				Object chosen = PopEmployeename.getSelectedItem();
				// The date format is chosen per field by the presence of "-": "05-03-2021" parses
				// as dd-MM-yyyy and "05/03/21" as dd/MM/yy. The employee name comes from the
				// spinner, or stays the old one when nothing is selected; the employee number is
				// kept.
				saved = new EmployeetrainingModel(old.getId(), value,
						new SimpleDateFormat(Fromdate.contains("-") ? "dd-MM-yyyy" : "dd/MM/yy", Locale.US).parse(Fromdate),
						new SimpleDateFormat(Todate.contains("-") ? "dd-MM-yyyy" : "dd/MM/yy", Locale.US).parse(Todate),
						Decscriptionst, old.getEmployeeno(), chosen != null ? chosen.toString() : old.getEmployeename());
			} catch (ParseException e) {
				System.out.println("Error " + e);
			}

			// The request carries the raw date texts, in whichever of the two formats the fields
			// hold, while saved keeps the parsed dates.
			Map<String, Object> emptraining = new HashMap<String, Object>();

			emptraining.put("id", id);
			emptraining.put("employeeId", employeeId);
			emptraining.put("trainingName", value);
			emptraining.put("fromDate", Fromdate);
			emptraining.put("Todate", Todate);
			emptraining.put("description", Decscriptionst);
			Gson gson = new Gson();
			String teststr = gson.toJson(emptraining);

			// Populate the headers in an HttpEntity object to use for the
			// request
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,
					requestHeaders);
			try {
				// Add the Jackson and String message converters
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				String url = params[0];

				ResponseEntity<Boolean> exchange = restTemplate.exchange(
						url, HttpMethod.POST, requestEntity,
						Boolean.class);
				Boolean responseData = exchange.getBody();
				return responseData;
			} catch (Exception e) {
				System.out.println("Error " + e);
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			Employeetrainingdialog.dismiss();
			// Checks for null before unboxing; a false reply, a null reply and a failed request
			// all show the failure toast.
			if (responseData != null && responseData) {
				Toast.makeText(context, "Successfully Submitted ",
						Toast.LENGTH_LONG).show();
				// saved is null when a date failed to parse; the row then keeps its old values
				// even though the server answered true.
				if (saved != null) {
					employeetraininglist.set(row, saved);
					notifyDataSetChanged();
				}
			} else {
				Toast.makeText(context, "Failed to Submit",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the employee list for the spinner, covering the screen while it runs.
	 */
	public class GetEmployeeListEditTask extends
			AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An untitled, transparent dialog that cannot be cancelled blocks touches until
			// onPostExecute dismisses it.
			dialogc = new Dialog(context);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();

			context.setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			String cookievalue = sp.getString("Set-Cookie", "");

			// Set the Accept header
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookievalue);

			// Populate the headers in an HttpEntity object to use for the
			// request
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				// Add the Jackson and String message converters
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				String url = params[0];

				// The reply is a JSON array of employee entries. A failure returns null, which
				// leads to the "No Data Available" toast.
				ResponseEntity<Object[]> myEmpId = restTemplate.exchange(
						url, HttpMethod.POST, requestEntity,
						Object[].class);
				Object[] obj = myEmpId.getBody();
				List<Object> wrapper = Arrays.asList(obj);
				return wrapper;
			} catch (Exception e) {
				System.out.println("Error " + e);
				return null;
			}

		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			context.setProgressBarIndeterminateVisibility(false);
			}
			if (responseData != null) {
				// start from an empty list so repeated opens do not duplicate entries
				Employeename.clear();
				EmployeeId.clear();
				for (int j = 0; j < responseData.size(); j++) {
					// Each entry is an inner JSON array that Jackson yields as a List: element 0
					// is the name and element 1 the id, both turned into strings.
					List<Object> employee = (List<Object>) responseData.get(j);
					// An entry that is too short or of another type is logged, and the loop moves
					// on.
					try {
						String EmployeeName = String
								.valueOf(employee.get(0));
						Employeename.add(EmployeeName);
						String EmployeeIdnew = String
								.valueOf(employee.get(1));
						EmployeeId.add(EmployeeIdnew);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				int pos1 = pos;
				// Preselects the opened row's employee by finding its name in the new list; a name
				// at index 2 selects the third spinner item.
				String text = employeetraininglist.get(pos).getEmployeename();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item,
						Employeename);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				int spinnerPosition = adapter.getPosition(text);
				PopEmployeename.setAdapter(adapter);

				PopEmployeename.setSelection(spinnerPosition);

			} else {
				Toast.makeText(context, "No Data Available", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	static class EmployeetrainingViewHolder {
		protected Button ExitButton;
		protected TextView Name;
		protected TextView Employeename;
		protected Button Save;
		protected Button Delete;
		protected Button Reset;
		protected ImageButton viewbutton;

	};

}
