/*
 * Collects a company code, a user name and a password, checks them through
 * WebAdapter.validateLogin on a background thread, and opens SharpAndScore when the check
 * succeeds. The button is disabled while LoginTask runs and enabled again in onPostExecute
 * whatever the result, so only one sign-in is in flight at a time. A null result shows the message
 * WebAdapter left in retStr, and the string NotApplicable shows a fixed message. Any other result
 * saves the credentials and finishes this screen.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Launcher screen. Signs in through WebAdapter.validateLogin off the UI thread and, on success,
 * keeps what the other screens read: MyLoginFile.txt ("company,user,password") for the screens
 * that sign in again, and the prefs "password" and "NameManger".
 */
public class Login extends Activity {
    private EditText Company, Username, Password;
    private Button Signin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Company = (EditText) findViewById(R.id.logincompany);
        Username = (EditText) findViewById(R.id.loginusername);
        Password = (EditText) findViewById(R.id.loginpassword);
        Signin = (Button) findViewById(R.id.loginsignin);
        Signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled again in onPostExecute, so repeated taps cannot start a second LoginTask
                // while one is running.
                Signin.setEnabled(false);
                new LoginTask().execute(Company.getText().toString(), Username.getText().toString(),
                        Password.getText().toString());
            }
        });
    }

    /**
     * params are company code, user name and password. Returns what validateLogin returns.
     */
    public class LoginTask extends AsyncTask<String, Void, Object> {
        /**
         * Kept from doInBackground so that onPostExecute saves exactly the three values that were
         * checked, even if the fields were edited meanwhile.
         */
        String[] login;

        @Override
        protected Object doInBackground(String... params) {
            login = params;
            return new WebAdapter().validateLogin(params[0], params[1], params[2], Login.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            Signin.setEnabled(true);
            // null counts as a failure whose text WebAdapter put in its static retStr.
            if (result == null) {
                Toast.makeText(getApplicationContext(), WebAdapter.retStr, Toast.LENGTH_LONG).show();
            } else if (result.equals("NotApplicable")) {
                Toast.makeText(getApplicationContext(), "Login not applicable: check the company code, user name and password", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Overwrites any earlier file in the app's private files directory; a write
                    // error is only logged, and the login still goes on.
                    FileWriter writer = new FileWriter(new File(getFilesDir(), "MyLoginFile.txt"));
                    writer.write(login[0] + "," + login[1] + "," + login[2]);
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();
                ed.putString("password", login[2]);
                ed.putString("NameManger", login[1]);
                // apply writes to disk in the background, but the new values are visible in memory
                // at once, so the next screen can read them.
                ed.apply();
                startActivity(new Intent(getApplicationContext(), SharpAndScore.class));
                // Removes the sign-in screen, so Back from SharpAndScore does not return to it.
                finish();
            }
        }
    }
}
