/*
 * Lets the user browse local storage through a LocalFolderListFragment and pick a file to open.
 * Picking a directory records it in mCurrentFile and retitles the screen; picking a file opens
 * ViewDocument with its absolute path under "sdcardFileName" and closes this screen. The current
 * directory path is saved in the instance state and restored in onCreate, and the home button
 * navigates the fragment up instead of leaving.
 */
package com.meltadex.android.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.meltadex.android.R;
import com.meltadex.android.ViewDocument;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.fragment.LocalFolderListFragment;

import java.io.File;

public class ChooseFileActivity extends MeltaDexBaseActivity implements LocalFolderListFragment.OnFileSelectedListener
{
	
	private static final String FRAGMENT_TAG = "LocalFolderListFragment";
	private static final String ARG_CURRENT_FILE = "ARG_CURRENT_FILE";
	
	private Button mCancelButton;
	
	private File mCurrentFile;

	@Override
	protected void onRootFolderLoaded(Folder folder)
	{
		
	}

	@Override
	public void onFileSelected(File folder)
	{
		if(folder.isDirectory())
		{
			mCurrentFile = folder;
			// A directory whose trimmed name is "0" is titled "SD Card"; onCreate repeats the same
			// rule for a restored directory.
			if(folder.getName().trim().equals("0"))
			{
				setTitle("SD Card");
			}
			else
			{
				setTitle(folder.getName());
			}
		}
		else
		{
			Intent localFileIntent = new Intent(this, ViewDocument.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing ViewDocument in the task and clears the
			// activities above it.
			localFileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			localFileIntent.putExtra("sdcardFileName", folder.getAbsolutePath());
			
			startActivityForResult(localFileIntent, 0);
			
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.show_choose_folder_as_popup))
		{
			showAsPopup(this);
		}
		
		setContentView(R.layout.activity_choose_folder);

		final ActionBar actionBar = getActionBar();

		if (actionBar != null)
		{
			actionBar.setLogo(R.drawable.ic_local_folder);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
        Fragment fragment = null;

        // Reuses the fragment the system restored under FRAGMENT_TAG, so a recreated activity
        // keeps the existing fragment rather than creating a second one.
        fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        
        if (fragment == null)
        {
       		fragment = new LocalFolderListFragment();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, FRAGMENT_TAG)
                .commit();
        
        // The shared layout's move button has no role when only choosing a file, so it is hidden.
        findViewById(R.id.button_move).setVisibility(View.GONE);  
        
		mCancelButton = (Button)findViewById(R.id.button_cancel);
		
		mCancelButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent data = new Intent();
					
				setResult(RESULT_CANCELED, data);
				
				finish();
			}
		});

		
		// Restores the directory saved by onSaveInstanceState so the title matches it after
		// recreation.
		if(savedInstanceState != null && savedInstanceState.getString(ARG_CURRENT_FILE) != null)
		{
			mCurrentFile = new File(savedInstanceState.getString(ARG_CURRENT_FILE));
		}
		
		if(mCurrentFile != null)
		{
			if(mCurrentFile.getName().trim().equals("0"))
			{
				setTitle("SD Card");
			}
			else
			{
				setTitle(mCurrentFile.getName());
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if(mCurrentFile != null)
		{
			outState.putString(ARG_CURRENT_FILE, mCurrentFile.getAbsolutePath());
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{

		switch (menuItem.getItemId())
		{
			case android.R.id.home:
			{
				// Looks up the fragment by the tag it was added with in onCreate; the home button
				// asks the fragment to navigate up rather than closing the screen.
				LocalFolderListFragment frag = (LocalFolderListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
				frag.navigateUp();

				return true;

			}

			default:
			{
				return super.onOptionsItemSelected(menuItem);
			}
		}
	}
	
	@Override
	protected void refreshFolder()
	{
		
	}
}
