/*
 * Shows one team member. The title and the Base64 photo come from the launching intent, and the
 * details come from RecyclerViewFragment, added to mainfragmentcontainer. The member id reaches
 * the fragment through the Profileid preference rather than fragment arguments, so it must be
 * saved before the fragment's view is created. Up and Back both start Teamprofile again and finish
 * this screen.
 */
package com.eldato.sharp.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Profile of one team member, started from Teamprofile with the member's id, photo and name. The
 * professional details come from RecyclerViewFragment, which reads the id from the "Profileid"
 * preference.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras id, profilename and Image are all needed: a missing id or Image throws below,
        // since parseLong and Base64.decode would get null.
        Bundle extras = getIntent().getExtras();

        // Written before the fragment is added, since its task reads the id when its view is made.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // The id arrives as a string and is stored as a long, so "42" becomes 42L; text that is
        // not a number throws NumberFormatException.
        editor.putLong("Profileid", Long.parseLong(extras.getString("id")));
        editor.apply();

        setTitle(extras.getString("profilename"));
        ImageView profileimage = (ImageView) findViewById(R.id.mainprofileimage);
        byte[] decodedString = Base64.decode(extras.getString("Image"), Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, which leaves the ImageView
        // empty.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        profileimage.setImageBitmap(decodedByte);

        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainfragmentcontainer, RecyclerViewFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Teamprofile finished itself when it opened this screen, so Up starts it again.
            case android.R.id.home:
                Intent itl = new Intent(getApplicationContext(), Teamprofile.class);
                // With CLEAR_TOP, a Teamprofile already in the task has the screens above it
                // removed instead of a second copy being stacked.
                itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(itl);
                finish();
                break;
        }
        // Returns true for every item, so the selection is always reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and Teamprofile is then started in its
        // place.
        super.onBackPressed();
        Intent it = new Intent(this, Teamprofile.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
}
