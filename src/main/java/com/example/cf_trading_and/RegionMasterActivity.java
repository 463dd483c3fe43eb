/*
 * Lets a user add a region name. onCreate loads session values from shared preferences and wires
 * the submit button, which rejects a blank name and otherwise calls save. save posts the name with
 * the database name and employee id to the RegionDetails endpoint and turns the RegionMaster reply
 * into a dialog. Replies of false, SUCCESS and FAIL each show a message whose Ok button opens
 * SupervisorGridActivity; any other reply shows nothing and leaves the form open, and an exception
 * shows a toast.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Fields hold session values read once in onCreate and reused by save.
 */
public class RegionMasterActivity extends Activity{
    TextView user,sid;
    Button save;
    String emp_id,SourceVehicle,dbName,km;
    EditText edt_region;
    String url;

    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_master);

        user=(TextView)findViewById(R.id.txt_regionMastersession_username);
        sid=(TextView)findViewById(R.id.txt_regionMastersession_sid);
        edt_region=(EditText)findViewById(R.id.edt_regionMaster_regionName);
        save=(Button)findViewById(R.id.btn_regionMaster_submit);
        SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String prefName = (shared.getString("name", ""));
        km=(shared.getString("Km", ""));
        SourceVehicle=(shared.getString("Vehicle", ""));
        dbName=(shared.getString("dbName", ""));
        url = (shared.getString("URL", ""));

        user.setText(prefName);
        sid.setText(SourceVehicle);
        // emp_id is read back from the label just filled, so it equals the stored name, or an
        // empty string when none is stored.
        emp_id=user.getText().toString();

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String regionNm=edt_region.getText().toString();
                // The trim check also rejects a name made only of spaces; the length test alone
                // would catch only an empty field.
                if(regionNm.length()==0 || regionNm.trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Region Name",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    save();
                }
            }
        });
    }

    public void save(){
        try {
            // The name is sent as typed, untrimmed, so leading or trailing spaces reach the
            // server.
            String regionName = edt_region.getText().toString();
            String key = "RegionMaster";
            JSONObject json = new JSONObject();

            json.put("Region", key);
            json.put("dbName", dbName);
            json.put("Emp_id", emp_id);
            json.put("RegionName", regionName);

            String url1 = url + "RegionDetails";
            JSONObject json1 = HTTPPoster.doPost(url1, json);
            String Respose = json1.get("RegionMaster").toString();
            // "false" is matched ignoring case and means this user may not use the form; SUCCESS
            // and FAIL below must match exactly.
            if (Respose.equalsIgnoreCase("false")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("You Are Not Allowed To Fill This Form");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                Intent myintent = new Intent();
                                myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
                                startActivity(myintent);
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else if (Respose.equals("SUCCESS")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Data Subnit Successfully");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                Intent myintent = new Intent();
                                myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
                                startActivity(myintent);
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else if (Respose.equals("FAIL")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Already Exist Region !!");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                Intent myintent = new Intent();
                                myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
                                startActivity(myintent);
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }
        catch (Exception e){
            // On an exception no dialog opens, so the user stays on this form and can try again.
            Toast.makeText(getApplicationContext(),"In Excetion : "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }//end of save().

    //Go Default when System back button pressed
    public void onBackPressed()
    {
        // Clears the activities above an existing SupervisorGridActivity instead of simply
        // finishing this screen.
        Intent myintent = new Intent (RegionMasterActivity.this,SupervisorGridActivity.class);
        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myintent);
    }
}
