/*
 * Shows one randomly picked promotion in a full-screen activity and closes itself on any user
 * choice. onCreate inflates the layout, starts Flurry, and wires the icon and download button to
 * Down and the exit label and back key to exit. It then calls randRek, which fills the icon,
 * title, text and RekUrl from a random row of PK.RekName. Down opens RekUrl and finishes, while
 * exit only finishes. randRek must run after the views are found, because it writes to the icon,
 * name and text fields.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class Ads extends Activity {

    /**
     * URL of the promotion on screen, taken from column 2 of the chosen PK.RekName row; Down reads
     * it, so it is only set once randRek has run.
     */
    private String RekUrl;

    private ImageView icon;
    private TextView name;
    private TextView text;

    @Override

    protected void onStop() {

        super.onStop();

    }

    @Override

    public void onStart() {
        super.onStart();

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup, such as a missing view, ends the activity instead of leaving
        // a half-built screen.
        try {
            setContentView(R.layout.ads);

            new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, getString(R.string.flurry));


            icon = (ImageView) findViewById(R.id.icon);
            name = (TextView) findViewById(R.id.name);
            text = (TextView) findViewById(R.id.text);
            Button down = (Button) findViewById(R.id.down);
            TextView exit = (TextView) findViewById(R.id.exit);


            icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("RekClick");
                    Down();

                }

            });

            down.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("RekClick");
                    Down();

                }

            });

            exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("RekExit");
                    exit();

                }

            });


            randRek();
            FlurryAgent.logEvent("RekTorveTra");

        } catch (Exception ex) {
            finish();
        }

    }

    @Override

    public void onBackPressed() {
        FlurryAgent.logEvent("RekExit");
        exit();


    }


    public void randRek()
    {
        double rand = Math.random();
        // Maps the random value in [0, 1) to a 1-based index from 1 to PK.RekName.length; with 12
        // rows and rand 0.5, b is (int)(6 + 1) = 7, which shows ideti and reads row 6.
        int b = (int) ((rand * PK.RekName.length) + 1);

        if (b==1)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        if (b==2)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_200));
        if (b==3)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_200));
        if (b==4)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_200));
        if (b==5)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gramo_two));
        if (b==6)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gramo_two));
        if (b==7)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ideti));
        if (b==8)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.iev));
        if (b==9)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.imds));
        if (b==10)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.iconme));
        if (b==11)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ilit));
        if (b==12)
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pano));

        // Column 0 is the title, 1 the description and 2 the link; the icon branches above cover
        // only b from 1 to 12, so any other b keeps the layout's icon.
        RekUrl = PK.RekName[b-1][2];
        text.setText(PK.RekName[b-1][1]);
        name.setText(PK.RekName[b-1][0]);

    }

    void Down() {
        // A failure to open the link, such as no app handling the URI, is swallowed so the
        // activity still finishes below.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RekUrl)));
        }
        catch(Exception e){

        }
       finish();

    }

    void exit() {

        finish();
    }



}
