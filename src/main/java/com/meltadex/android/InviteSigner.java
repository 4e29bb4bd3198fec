/*
 * Collects To and Cc e-mail addresses and an optional note for one document, checks them, and
 * posts the document to a server as a multipart request on a background task. Recipients live in
 * two lists of single-key maps, groupToData and groupCcData, which back an expandable list
 * adapter. Tapping a row opens a managed dialog that writes back to the entry at childInList. The
 * add button opens the contacts picker and stores the row index in shared preferences, where
 * onActivityResult reads it back. On send, the lists are validated and joined into comma-separated
 * strings. The screen then either shows the no-network dialog or starts UploadFilesTask and
 * finishes.
 */
package com.meltadex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.OauthToken;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class InviteSigner extends Activity {
	/**
	 * Request codes for the contacts picker; onActivityResult uses them to decide whether the
	 * picked address goes into the To list or the Cc list.
	 */
	protected static final int PICK_TO_CONTACT = 0;
	protected static final int PICK_CC_CONTACT = 1;    
	
	/**
	 * The add-contact listener and onActivityResult use the same literal file name instead of this
	 * constant, so all of them read and write one preferences file.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";  //get sharedpreferences
	private OauthToken mOauthToken;
	/**
	 * Set in onCreate from the API controller; the send check compares every To entry against it,
	 * ignoring case, to reject the user's own address.
	 */
	private static String username = ""; 
	private static String PREF_PENDING_CREATE_DOCUMENT_NAME = "pending create document name";
	private static String PREF_PENDING_SIGN_DOCUMENT_NAME = "pending sign document name";
	private static String PREF_PENDING_SIGN_DOCUMENT_ID = "pending sign document id";
	/**
	 * Despite the name, this key holds the picked row index for both the To and the Cc group.
	 */
	private static String PREF_TO_CHILD_POSITION = "child position for to";
	final Activity activity = this;

	String documentID = "";
	String documentName = "";
	String source = "";
	/**
	 * Filled by getContactInfo with the first e-mail of the picked contact; an empty value means
	 * none was found. It is reset to empty after each use so the next pick starts clean.
	 */
	String currentlyAddingEmailAddress = "";
	/**
	 * Reset to true at the start of each send press; any failed check sets it to false and stops
	 * the upload.
	 */
	boolean emailAddressesAreValid = true;
	
	/**
	 * The edit box of the row tapped last; the OK button of the To and Cc dialogs copies the typed
	 * text straight into it.
	 */
	EditText referenceToCurrentEditTextField;
	
	/**
	 * Each entry is a map with one "name" key. These lists are the adapter's child data, so
	 * changing them and calling notifyDataSetChanged redraws the rows. The delete button keeps at
	 * least one entry in each list.
	 */
	ArrayList<HashMap<String,Object>> groupToData;
	ArrayList<HashMap<String,Object>> groupCcData;
	ExpandableListView expandToAndCc;
	SimpleExpandableListAdapter expandAdapter;
	/**
	 * Index of the tapped row within its group, set by the row click listener and used by the To
	 * and Cc dialogs to replace that entry.
	 */
	int childInList;
	
	/**
	 * Built by the send button as each address followed by a comma; the upload task strips
	 * whitespace and the trailing comma.
	 */
	String toValue = "";
	String ccValue = "";
	String bodyValue = "";
	/**
	 * Text of the tapped row. The e-mail dialogs are created once and then reused, so they load
	 * this value again in their show listener, not only when they are built.
	 */
	String savedOffWhatWasHere = "";
	final String NAME = "name";
	
	/**
	 * Opens an analytics session and logs a page view each time the screen becomes visible; onStop
	 * ends the session.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this);
		FlurryAgent.logEvent("PAGE_VIEW");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	
	/**
	 * Back is caught on key-up and opens the cancel confirmation instead of closing the screen at
	 * once; returning false leaves the decision to that dialog.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showDialog(CANCELING_OF_EDITING_DOCUMENT);
			return false;
		}
		else 
			return super.onKeyUp(keyCode, event);
	}	
	
	/* Dialogs */
	static final int DIALOG_NO_INTERNET_WHEN_UPLOADING = 2;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	static final int CANCELING_OF_EDITING_DOCUMENT = 3;
	static final int DIALOG_ENTER_TEXT = 4;
	static final int DIALOG_ENTER_TO_EMAIL = 5;
	static final int DIALOG_ENTER_CC_EMAIL = 6;
	
	/**
	 * Builds one dialog per id. showDialog creates each managed dialog only once and then reuses
	 * it, so anything that must be refreshed on every showing goes in an OnShowListener. An
	 * unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		AlertDialog.Builder builder;
		
		switch(id)
		{
			case DIALOG_NO_INTERNET_WHEN_UPLOADING:
				builder = new AlertDialog.Builder(this);
				builder.setMessage("Currently no internet connection, upload to cloud will be queued and occur when there is internet!")
				.setCancelable(false)
				.setPositiveButton("Okay", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// The document name is saved under the pending-create key and
								// committed before finish, so it outlives this activity.
								SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    					
								settings.edit().putString(PREF_PENDING_CREATE_DOCUMENT_NAME, 
										documentName)
										.commit();
								
								dialog.cancel();
								
								finish();
							}
						}
						);
				dialog = builder.create();
				break;			
				
			// Yes closes the screen and drops everything entered; No has an empty handler, so the
			// dialog simply closes.
			case CANCELING_OF_EDITING_DOCUMENT:
				builder = new AlertDialog.Builder(this);
				TextView myMsg = new TextView(this);
				myMsg.setText("Cancel Session\n\nAre you sure you want to cancel? " +
						"All signatures and text added in this session will be removed.");
				myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				builder.setView(myMsg)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						}
						)
				.setNegativeButton("No", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
							}
						}
						);
				dialog = builder.create();				
				break;
				
			case DIALOG_ENTER_TEXT:
				builder = new AlertDialog.Builder(this);

				TextView myMsgForTextEntry = new TextView(this);
				myMsgForTextEntry.setText("Note:");
				myMsgForTextEntry.setGravity(Gravity.CENTER_HORIZONTAL);
				
				LinearLayout linLay = new LinearLayout(getApplicationContext());
				linLay.setOrientation(LinearLayout.VERTICAL);
						
				linLay.addView(myMsgForTextEntry);
				
				final EditText et = new EditText(getApplicationContext());
				et.setWidth(getWindowManager().getDefaultDisplay().getWidth()-20);
				et.setLines(2);
				// The note box is filled from the body field only when the dialog is built; on
				// later showings it keeps whatever text it last held.
				et.setText(((EditText)this.findViewById(R.id.body_field)).getText().toString());
				
				linLay.addView(et);
		
				builder.setView(linLay)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// OK copies the dialog text back into the body field, which the
								// send button reads as the note.
								EditText cet = (EditText) findViewById(R.id.body_field);
								cet.setText(et.getText().toString());

								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
								InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
								// The soft keyboard is hidden on both OK and Cancel, because
								// closing the dialog does not hide it by itself.
								if (imm != null)
									imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
								
								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////

							}

						}
						)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
					public void onClick(DialogInterface dialog, int id)
					{
						///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						if (imm != null)
							imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
					}
						}
				);
				
				dialog = builder.create();
				
				dialog.setOnShowListener(new DialogInterface.OnShowListener()
				{
					@Override
				    public void onShow(DialogInterface dialog)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						// Asks for the keyboard each time the dialog appears, so typing can start
						// at once.
						imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);						
				    }
				});
				
				
				break;				
				

			case DIALOG_ENTER_TO_EMAIL:
				builder = new AlertDialog.Builder(this);

				TextView myMsgForToEmailEntry = new TextView(this);
				myMsgForToEmailEntry.setText("To: E-mail Address");
				myMsgForToEmailEntry.setGravity(Gravity.CENTER_HORIZONTAL);
				
				LinearLayout linLay2 = new LinearLayout(getApplicationContext());
				linLay2.setOrientation(LinearLayout.VERTICAL);
						
				linLay2.addView(myMsgForToEmailEntry);
				
				final EditText et2 = new EditText(getApplicationContext());
				et2.setWidth(getWindowManager().getDefaultDisplay().getWidth()-10);
				et2.setText(savedOffWhatWasHere);

				linLay2.addView(et2);
		
				builder.setView(linLay2)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// Updates the visible row right away; the map swap below makes the
								// change last through later rebinds, since getChildView reads the
								// text from the map.
								referenceToCurrentEditTextField.setText(et2.getText());

								HashMap<String,Object> map2 = new HashMap<String,Object>();
								map2.put("name", et2.getText().toString());
								
								// Replaces the To entry at the tapped index. Unlike the Cc dialog,
								// it appends no blank row, so the To group keeps its size.
								groupToData.set(childInList, map2);
								expandAdapter.notifyDataSetChanged();

								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
								InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
								if (imm != null)
									imm.hideSoftInputFromWindow(et2.getWindowToken(), 0);								
								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
							}
						}
						)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
					public void onClick(DialogInterface dialog, int id)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						if (imm != null)
							imm.hideSoftInputFromWindow(et2.getWindowToken(), 0);						
					}
						}
				);
				
				dialog = builder.create();

				dialog.setOnShowListener(new DialogInterface.OnShowListener()
				{
					@Override
				    public void onShow(DialogInterface dialog)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et2, InputMethodManager.SHOW_IMPLICIT);
						// Loads the tapped row's text on every showing, because the reused dialog
						// would otherwise still show the previous text.
						et2.setText(savedOffWhatWasHere);
				    }
				});

				
				break;				


			case DIALOG_ENTER_CC_EMAIL:
				builder = new AlertDialog.Builder(this);

				TextView myMsgForCcEmailEntry = new TextView(this);
				myMsgForCcEmailEntry.setText("Cc: E-mail Address");
				myMsgForCcEmailEntry.setGravity(Gravity.CENTER_HORIZONTAL);
				
				LinearLayout linLay3 = new LinearLayout(getApplicationContext());
				linLay3.setOrientation(LinearLayout.VERTICAL);
						
				linLay3.addView(myMsgForCcEmailEntry);
				
				final EditText et3 = new EditText(getApplicationContext());
				et3.setWidth(getWindowManager().getDefaultDisplay().getWidth()-10);
				et3.setText(savedOffWhatWasHere);

				linLay3.addView(et3);
		
				builder.setView(linLay3)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								referenceToCurrentEditTextField.setText(et3.getText());

								HashMap<String,Object> map3 = new HashMap<String,Object>();
								map3.put("name", et3.getText().toString());
								
								groupCcData.set(childInList, map3);

								if(et3.getText().toString().compareTo("") != 0)
								{
									HashMap<String,Object> newmap = new HashMap<String,Object>();
									newmap.put("name", "");
									
									groupCcData.add(newmap);
								}
								expandAdapter.notifyDataSetChanged();

								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
								InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
								if (imm != null)
									imm.hideSoftInputFromWindow(et3.getWindowToken(), 0);								
								///FOR HIDING KEYBOARD//////////////////////////////////////////////////////////////////
							}
						}
						)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
					public void onClick(DialogInterface dialog, int id)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						if (imm != null)
							imm.hideSoftInputFromWindow(et3.getWindowToken(), 0);						
					}
						}
				);
				
				dialog = builder.create();

				dialog.setOnShowListener(new DialogInterface.OnShowListener()
				{
					@Override
				    public void onShow(DialogInterface dialog)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et3, InputMethodManager.SHOW_IMPLICIT);
						et3.setText(savedOffWhatWasHere);
				    }
				});

				
				break;				
				
				
			default:
				dialog = null;
		}
		
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitesigner);
		setTitle(R.string.invite_signer);
		
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	
    	// The token is sent with the upload, and the username is used to reject the user's own
    	// address.
    	ApiController apiController = AccountManager.getInstance(this).getApiController();
    	mOauthToken = apiController.getToken();
    	username = apiController.getUsername();
    	
    	// The launching intent must supply DocumentID, DocumentName and Source; each value is
    	// turned into a string.
    	Bundle myExtras = getIntent().getExtras();
    	documentID = myExtras.get("DocumentID").toString();
    	documentName = myExtras.get("DocumentName").toString();
    	source = myExtras.get("Source").toString();
    		    	
    	TextView documentAttachmentName = (TextView)findViewById(R.id.attachments_list);
    	documentAttachmentName.setText(documentName);

    	LayoutInflater linf=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	 
 //--------------------------------------------------------------------------------------
    	 String[] groupFrom = {"name"};
    	 // The group label text is bound from the "name" key into the standard text1 view.
    	 int[] groupTo = {android.R.id.text1};
    	 
    	 // Create the parent array
    	 ArrayList<HashMap<String,String>> groupData = new ArrayList<HashMap<String,String>>();
    	 
    	 // Group order matters: index 0 is To and index 1 is Cc, and the row listeners choose
    	 // their list and dialog by this index.
    	 HashMap<String,String> map;

    	 map = new HashMap<String,String>();
    	 map.put("name", "To:");
    	 groupData.add(map);

    	 map = new HashMap<String,String>();
    	 map.put("name", "Cc:");
    	 groupData.add(map);    	 
    	 
    	 // childData holds the same list objects as groupToData and groupCcData, so later changes
    	 // to those fields change what the adapter shows.
    	 ArrayList<ArrayList<HashMap<String,Object>>> childData = new ArrayList<ArrayList<HashMap<String,Object>>>();
    	 // Create the child list for To:
    	 groupToData = new ArrayList<HashMap<String,Object>>();
    	 childData.add(groupToData);
    	 // Create the child list for Cc:
    	 groupCcData = new ArrayList<HashMap<String,Object>>();
    	 childData.add(groupCcData);
    	 
    	     	 // Seeds one blank entry per group: i = 0 is even and goes to To, i = 1 goes to
    	     	 // Cc.
    	     	 int numChild = 2;

    	 for( int i = 0; i < numChild; i++) 
    	 {
    		 // Setup child data for a group at position
    		 // Create child data item as a hash
    		 HashMap<String,Object> childMap = new HashMap<String, Object>();

    		 childMap.put("name", "");

    		 if(i % 2 == 0)
    			 groupToData.add(childMap);
    		 else
    			 groupCcData.add(childMap);
    	 }
    	 //------------------------------
    	 
    	 
    	 expandToAndCc = (ExpandableListView) findViewById(R.id.expandableListToAndCc);
    	  
    	 // Expanding a group triggers no extra action.
    	 expandToAndCc.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
    	  {
    		 public void onGroupExpand(int groupPosition) {
    		 }
    	  });
    	 
    	  // Create our expandable list adapter
    	  expandAdapter = new SimpleExpandableListAdapter(
    	        this,
    	        groupData,
    	        android.R.layout.simple_expandable_list_item_1,
    	        groupFrom,
    	        groupTo,
    	        childData,
    	        0,
    	        null,
    	        new int[0]
    	    ){      
    		  // The adapter gets child layout 0, a null key array and an empty id array, so the
    		  // base class binds nothing in child rows. newChildView supplies the row layout, and
    		  // this method fills it from the entry map and wires its three controls.
    		  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
  			        View convertView, ViewGroup parent)  {  

    			  // Final copies of the positions for the listeners below; a recycled row gets new
    			  // listeners on every bind, so they always match the current entry.
    			  final int childPos = childPosition;
    			  final int groupPos = groupPosition;
    			  // The base class reuses convertView or, when it is null, calls newChildView to
    			  // inflate a new row.
    			  final View v = super.getChildView(
    					            groupPosition, childPosition,   
    						        isLastChild, convertView, parent);
    			  
    			  ((EditText)v.findViewById(R.id.contact_name)).setText((String)((
			  			Map<String,Object>)getChild(groupPosition, childPosition)).get("name"));

    			  // A blank entry shows a hint, so an empty row still tells the user what belongs
    			  // in it.
    			  if(((EditText)v.findViewById(R.id.contact_name)).getText().
    					                          toString().compareTo("") == 0)
    				  ((EditText)v.findViewById(R.id.contact_name)).setHint("E-mail address");

    			  ((EditText)v.findViewById(R.id.contact_name)).setOnClickListener(new View.OnClickListener()
    		 		{
    		 			@Override
    		 			public void onClick(View view)
    		 			{
    		 				// Records which row and text the To or Cc dialog will edit, before
    		 				// that dialog is shown.
    		 				referenceToCurrentEditTextField = (EditText) v.findViewById(R.id.contact_name);
    		 				savedOffWhatWasHere = ((EditText) view).getText().toString();
    		 				childInList = childPos;
    		 				
   		 					if(groupPos == 0)
   		 						showDialog(DIALOG_ENTER_TO_EMAIL);
   		 					else // groupPos == 1
   		 						showDialog(DIALOG_ENTER_CC_EMAIL);    		 				
    		 			}
    		 		});
    			  
    			  ((ImageView)v.findViewById(R.id.delete_contact_buton)).setOnClickListener(new View.OnClickListener()
      		 		{
      		 			@Override
      		 			public void onClick(View view)
      		 			{
      		 				if(groupPos == 0)
      		 				{
      		 					if(groupToData.size() > 1)
      		 						groupToData.remove(childPos);
      		 					else
      		 					{
      		 						HashMap<String,Object> map = new HashMap<String,Object>();
    		 						map.put("name", "");
    		 						groupToData.set(0, map);      		 						
      		 					}
      		 				}
      		 				else 
      		 				{// groupPos == 1)
      		 					if(groupCcData.size() > 1)
      		 						groupCcData.remove(childPos);
      		 					else
      		 					{
      		 						HashMap<String,Object> map = new HashMap<String,Object>();
    		 						map.put("name", "");
    		 						groupCcData.set(0, map);      		 						
      		 					}
      		 				}

      		 				// Redraws the list so the removal or blanking shows at once.
      		 				expandAdapter.notifyDataSetChanged();      		 			
      		 			}
      		 		});

    			  
    			  ((ImageView)v.findViewById(R.id.add_contact_button)).setOnClickListener(new View.OnClickListener()
      		 		{
      		 			@Override
      		 			public void onClick(View view)
      		 			{
      		             	// The row index is committed before the picker starts, so
      		             	// onActivityResult can read it back when the picker returns.
      		             	SharedPreferences pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
      		             	pref.edit().putInt(PREF_TO_CHILD_POSITION, childPos).commit();
      		            	
    	              		// Open up contact list to select a contact.
    	              		Intent intentContact = new Intent(Intent.ACTION_PICK,
    	              		ContactsContract.Contacts.CONTENT_URI);   
    	              		
      		 				// The request code carries the group, so the result lands in the
      		 				// matching list.
      		 				if(groupPos == 0)
    	            			startActivityForResult(intentContact, PICK_TO_CONTACT); // for to list
      		 				else // (groupPos == 1)
    	        		  		startActivityForResult(intentContact, PICK_CC_CONTACT);  //for cc list
      		 			}
      		 		});

    			  return v;
    		  }
    		  
    		  @Override
    		  public View newChildView (boolean isLastChild, ViewGroup parent) {
    			  // Inflates the custom row holding the contact_name edit box and the delete and
    			  // add images that getChildView wires up.
    			  View v = linf.inflate(R.layout.expandable_list_item_with_image, null, false);
    			  return v;
    		  }

    	  };
    	  
    	  // Set the adapter on the expandable list
    	  expandToAndCc.setAdapter(expandAdapter);
    	 
    	EditText bodyField = (EditText) findViewById(R.id.body_field);
    	bodyField.setHint("Attached is the document that needs signing.");
    	// Sizes are given in density-independent units and converted with dip; for example, 140 at
    	// density 1.5 gives 210 pixels.
    	bodyField.setHeight((dip(activity, 140)));
    	bodyField.setWidth((dip(activity, 240)));
    	// Tapping the body opens the note dialog instead of editing in place.
    	bodyField.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View view)
 			{
 				showDialog(DIALOG_ENTER_TEXT);
 			}
 		});
    	   	
    	
    	Button send = (Button) findViewById(R.id.send_button);
    	send.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			emailAddressesAreValid = true;
    			
    			Vector<String> toEmailAddresses = new Vector<String>();
    			Vector<String> ccEmailAddresses = new Vector<String>();

    			// Copies the current names out of both lists, so removing blanks below leaves the
    			// adapter's data unchanged.
    			for(int i = 0; i < groupToData.size(); i++)
    			{
    				toEmailAddresses.add((String) groupToData.get(i).get("name"));
    			}	
    			for(int i = 0; i < groupCcData.size(); i++)
    			{
    				ccEmailAddresses.add((String) groupCcData.get(i).get("name"));
    			}	
    			
    			EditText bodyField = (EditText) findViewById(R.id.body_field);
    			bodyValue =  bodyField.getText().toString();
    	    	
				EmailValidator emailValidator = new EmailValidator();    			

    			
    			// To counts as filled when it has more than one entry or one non-blank entry; a
    			// list of a single blank entry gives the "cannot be empty" toast.
    			if(toEmailAddresses.size() > 1 || 
    					(toEmailAddresses.size() == 1 && toEmailAddresses.get(0).compareTo("") != 0))
    			{
	    			// iterate over a copy so empty entries can be removed from the list
	    			for(String emailAddress : new Vector<String>(toEmailAddresses))
	    			{
	    				// Non-blank entries are checked with the validator; blank ones are removed
	    				// from the real vector while the loop walks a copy, so removal cannot
	    				// disturb the iteration.
	    				if(emailAddress.compareTo("") != 0)
	    				{
		    	        	if(!emailValidator.validate(emailAddress))
		    	      		{
		    	        		Toast.makeText(getApplicationContext(), "The email address: \"" + 
		    	        									emailAddress + "\" in the To: list is invalid"
		    	  								, Toast.LENGTH_SHORT).show();
		    	        		emailAddressesAreValid = false;
		    	      		}	    					
	    				}
	    				else
	    					toEmailAddresses.remove(emailAddress);

	    				if(emailAddress.toUpperCase().compareTo(username.toUpperCase()) == 0)
	    				{
	    					Toast.makeText(getApplicationContext(), "Invalid Email: Please provide a different email than your own."
	    		  								, Toast.LENGTH_SHORT).show();
	    					emailAddressesAreValid = false;
	    				}	    					
	    					
	    	        }
    			}
    			else
    			{
    				Toast.makeText(getApplicationContext(), "The To: field cannot be empty!"
	  					, Toast.LENGTH_SHORT).show();
    				
    				emailAddressesAreValid = false;
    			}
    			// Cc is optional. When its only entry is blank, the else branch removes it,
    			// leaving no Cc addresses and raising no error.
    			if(ccEmailAddresses.size() > 1 || 
    					(ccEmailAddresses.size() == 1 && ccEmailAddresses.get(0).compareTo("") != 0))    	
    			{
	    			// iterate over a copy so empty entries can be removed from the list
	    			for(String emailAddress : new Vector<String>(ccEmailAddresses))
	    			{
	    				if(emailAddress.compareTo("") != 0)
	    				{
		    	        	if(!emailValidator.validate(emailAddress))
		    	      		{
		    	        		Toast.makeText(getApplicationContext(), "The email address: \"" + 
		    	        									emailAddress + "\" in the Cc: list is invalid"
		    	  								, Toast.LENGTH_SHORT).show();
		    	        		emailAddressesAreValid = false;
		    	      		}	    					
	    				}
	    				else
	    					ccEmailAddresses.remove(emailAddress);	    				
	    			}
    			}
    			else ccEmailAddresses.remove(0);

    			
    			if(emailAddressesAreValid)
    			{
        			for(int i = 0; i < toEmailAddresses.size(); i++)
        			{
        				toValue += toEmailAddresses.get(i) + ",";
        			}
        			for(int i = 0; i < ccEmailAddresses.size(); i++)
        			{
        				ccValue += ccEmailAddresses.get(i) + ",";
        			}
    				
		    		
		    		// With no active connection, the dialog saves the document name and closes the
		    		// screen instead of uploading.
		    		if(!isNetworkAvailable())
    				{
    					showDialog(DIALOG_NO_INTERNET_WHEN_UPLOADING);
    				}
    				else
    				{
    					//upload the data to the meltadex
    		        	new UploadFilesTask().execute();
    		    		    				    			       	
    					// The screen closes right after starting the task; the task keeps running
    					// and shows its result toast through the activity field.
    					finish();//to end the current activity
    				}
    			}
    		}
    	});
    	
    	Button discard = (Button) findViewById(R.id.discard_button);
    	// Keeps the discard label on one line.
    	discard.setSingleLine();
    	discard.setOnClickListener(new View.OnClickListener()
    	{

			@Override
			public void onClick(View v) {
				
				// Discard asks for the same confirmation as the Back key.
				showDialog(CANCELING_OF_EDITING_DOCUMENT);
				
			}
    		
    	});
    }
    
	
	/**
	 * The result code is not checked. A cancelled picker returns null data, so getContactInfo
	 * leaves the address empty and the "no E-mail address" toast is shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_TO_CONTACT) {

			getContactInfo(data);
			
			if(currentlyAddingEmailAddress.compareTo("") == 0)
			{
				Toast.makeText(activity, "Chosen contact does NOT have an E-mail address!", Toast.LENGTH_SHORT).show();
			}
			else
			{	
				HashMap<String,Object> map1 = new HashMap<String,Object>();
				map1.put("name", currentlyAddingEmailAddress);
			
	         	SharedPreferences pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	         	// Reads the row index saved by the add button; it defaults to 0 when nothing was
	         	// stored.
	         	int childPos = pref.getInt(PREF_TO_CHILD_POSITION, 0);
	         	 
	    		groupToData.set(childPos, map1);
	    		expandAdapter.notifyDataSetChanged();
				   
			   currentlyAddingEmailAddress = "";
			}
			
		}
		else if (requestCode == PICK_CC_CONTACT) {

			getContactInfo(data);
			
			if(currentlyAddingEmailAddress.compareTo("") == 0)
			{
				Toast.makeText(activity, "Chosen contact does NOT have an E-mail address!", Toast.LENGTH_SHORT).show();
			}
			else
			{
				HashMap<String,Object> map2 = new HashMap<String,Object>();
				map2.put("name", currentlyAddingEmailAddress);
			
		       	SharedPreferences pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		       	int childPos = pref.getInt(PREF_TO_CHILD_POSITION, 0);
		         	 
		       	// Replaces the chosen Cc row, then adds a blank row so another Cc address can be
		       	// added.
		       	groupCcData.set(childPos, map2);			
				
				 HashMap<String,Object> newmap = new HashMap<String,Object>();
				 newmap.put("name", "");
				 
				 groupCcData.add(newmap);
				  
				 expandAdapter.notifyDataSetChanged();				
				 currentlyAddingEmailAddress = "";
			}
		
		}
	}
	 
	/**
	 * Queries the picked contact's URI and, for each returned row, looks up that contact's e-mail
	 * rows by contact id. The first e-mail found is stored in currentlyAddingEmailAddress; if none
	 * is found the field keeps its value. A null intent does nothing.
	 */
	protected void getContactInfo(Intent intent) {
		  if (intent != null) {
		          
		          Uri contactData  = intent.getData();
		          Cursor c =  getContentResolver().query(contactData, null, null, null, null);
				   while (c.moveToNext()) {
				     // The contact id links the picked contact to its rows in the e-mail data
				     // table.
				     String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
				     @SuppressWarnings("unused")
				     String name = c.getString(c
				       .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)); // get contact name

				     ContentResolver cr = getContentResolver(); //Setup the resolver to email table.

				     // Selects e-mail rows whose contact id equals the picked id, passed as a
				     // bound argument.
				     Cursor emailCur = cr.query(
				       ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				       null,
				       ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				       new String[]{id}, null); 

				     // Only the first e-mail row is used; other addresses of the same contact are
				     // ignored.
				     if (emailCur.moveToNext()) {
				       String email =
				         emailCur.getString(emailCur
				           .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				       currentlyAddingEmailAddress = email;
				     }
				     // Each inner cursor is closed before the next contact row is read, and the
				     // outer cursor after the loop.
				     emailCur.close();
				   }
				
				c.close();
		  }
	}  
	 
	/**
	 * Converts density-independent units to pixels by multiplying by the screen density and
	 * rounding half up; for example, 240 at density 2.0 gives 480.
	 */
	public static int dip(Context context, int dips) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dips * scale + 0.5f);
	}
	
	/**
	 * Runs the upload off the UI thread and returns 0 for success or 1 for failure; onPostExecute
	 * runs on the UI thread and turns that into a toast. The URL parameters are not read.
	 */
	private class UploadFilesTask extends AsyncTask<URL, Integer, Long> {
		protected Long doInBackground(URL... urls) {
			
			// When the screen was opened from the dashboard, the document is first downloaded to
			// the device, with the access token passed in the query string, so a local file exists
			// to attach.
			if(source.compareTo("Dashboard") == 0)
			{
		    	//download the file to the phone
		    	PDFManager pdfman = new PDFManager();
		
		    	String url = Commons.serverURL + "/api/" + 
						            documentID + "/document?token=" + mOauthToken.getAccessToken();
		    			    	
		    	pdfman.DownloadFromUrl(url, documentName);  
			}


			//Add the file to the web service with the info from create document.
	    	File file = new File("/data/data/com.meltadex.android/" + documentName);
            // One client per upload; its connection manager is shut down in the finally block on
            // every path, including the early returns.
            HttpClient httpclient = new DefaultHttpClient();
            try{
            	toValue = toValue.replaceAll("\\s+","");
            	ccValue = ccValue.replaceAll("\\s+","");
            	
            	if(toValue.length() > 0 && toValue.charAt(toValue.length()-1) == ',')
            		toValue = toValue.substring(0, toValue.length()-1);
            	if(ccValue.length() > 0 && ccValue.charAt(ccValue.length()-1) == ',')
                	ccValue = ccValue.substring(0, ccValue.length()-1);
            	
            	  // Form fields sent: token, recipient_email, cc_emails and note only when
            	  // non-empty, and the document as the file part.
            	  String postURL = Commons.serverURL + "/api/create";
            	  HttpPost httpPost = new HttpPost(postURL);
            	  FileBody bin = new FileBody(file);
            	  MultipartEntity reqEntity = new MultipartEntity(
            	        HttpMultipartMode.BROWSER_COMPATIBLE);
            	  reqEntity.addPart("token", new StringBody(mOauthToken.getAccessToken()));
            	  reqEntity.addPart("recipient_email", new StringBody(toValue));
            	  if(ccValue.compareTo("") != 0)
            		  reqEntity.addPart("cc_emails", new StringBody(ccValue));
            	  if(bodyValue.compareTo("") != 0)
            		  reqEntity.addPart("note", new StringBody(bodyValue));
            	  reqEntity.addPart("file", bin);
            	  httpPost.setEntity(reqEntity);
            	  HttpResponse response = httpclient.execute(httpPost);
            	  HttpEntity resEntity = response.getEntity();
            	  
            	  // Reading the whole response body into the log also consumes the entity before
            	  // the client shuts down.
            	  if (resEntity != null) {
            	    String str = EntityUtils.toString(resEntity);
            	    Log.i("RESPONSE", str);
            	  }  
            	  // Any status outside 200 to 299 counts as failure, even when the request itself
            	  // completed.
            	  int statusCode = response.getStatusLine().getStatusCode();
            	  if (statusCode < 200 || statusCode >= 300)
            		  return (long) 1;
            }
            catch(Exception _exception)
            {
            	_exception.printStackTrace();
            	// Any exception during the request maps to 1 and the success path maps to 0.
            	// onPostExecute turns these into the failure or success toast. The server's reply
            	// is logged, and a non-2xx status also maps to 1.
            	return (long) 1;
            }  
            finally
            {
            	httpclient.getConnectionManager().shutdown();
            }
            
			// Reached only when the request completed with a 2xx status.
			return (long) 0;
	     }

		
	     protected void onPostExecute(Long result) {
	    	 // The result is compared with 1; every other value shows the success toast.
	    	 if(result == 1)
	         {
	        	 Toast.makeText(activity, "File upload failed!", Toast.LENGTH_SHORT).show();
	         }
	         else
	         {
	        	 Toast.makeText(activity, "File upload succeeded!", Toast.LENGTH_SHORT).show();
	         }
	     }
	 }
	 
/////////////////////////////////////////////////////////////////////////////////////
// CHECK INTERNET FUNCTION ///////////////////////////////////////////////////////////////////  
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = 
	    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    @SuppressWarnings("deprecation")
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    // getActiveNetworkInfo returns null when no network is active, so a null counts as
	    // offline.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}	
}
