/*
 * Lets the user browse external storage and pick a file. It lists only folders and pdf, doc and
 * docx files, and never hidden ones. Browsing starts at the external storage root and can't go
 * above it. Tapping a folder replaces the listing with that folder's contents. Every tap, and
 * every move up through navigateUp, is reported to the host activity, so it always knows the
 * current folder or the chosen file. The fragment retains its instance, so its adapters and
 * current folder survive configuration changes.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.meltadex.android.R;
import com.meltadex.android.adapter.FileAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class LocalFolderListFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Entries are lowercase because the filter lowercases each extension before comparing.
	 */
	private final static List<String> ALLOWED_EXTENSIONS = Arrays.asList("pdf", "doc", "docx"); 
	
	public interface OnFileSelectedListener {
		public void onFileSelected(File file);
	}

    private OnFileSelectedListener mFileSelectedListener;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mFileSelectedListener = (OnFileSelectedListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFileSelectedListener");
		}
	}
	
	private File mRootDirectory;
	private File mCurrentDirectory;

	private MergeAdapter mAdapter;
	private FileAdapter mFileAdapter;

	private View mLoadingView;
	private TextView mLoadingMessage;
	private View mLoadingProgress;
	private View mLoadingEmptyImage;
    private AbsListView mListView;
	
	/**
	 * Directories pass whatever their name, but hidden entries fail, directories included.
	 */
	private FileFilter mFileFilter = new FileFilter() {
		public boolean accept(File file) {
			// The extension test is case-insensitive, so "A.PDF" is listed.
			return ((ALLOWED_EXTENSIONS.contains(FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.ROOT)) || file.isDirectory()) && !file.isHidden());
		}
	};
	
	
	//-----------------------------------------------------------
	//
	//        LIFECYCLE
	//
	//-----------------------------------------------------------
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This root is also the limit for navigateUp.
        mRootDirectory = Environment.getExternalStorageDirectory();
        mCurrentDirectory = mRootDirectory;
        // The host is told the starting folder before any view exists.
        mFileSelectedListener.onFileSelected(mCurrentDirectory);
        
        mAdapter = new MergeAdapter();
        mFileAdapter = new FileAdapter(getActivity(), listChildren(mCurrentDirectory));
        // The merge adapter wraps only the file adapter, so list positions equal file adapter
        // positions.
        mAdapter.addAdapter(mFileAdapter);
        
        // With the instance retained, onCreate does not run again on rotation, so the current
        // folder and its listing are kept.
        setRetainInstance(true);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.folder_list_non_pullToRefresh, null, false);
        
        mListView = (AbsListView)root.findViewById(android.R.id.list);

		mListView.setOnItemClickListener(this);
        
        mLoadingView = root.findViewById(R.id.loading_status_ref);
        mLoadingMessage = (TextView)root.findViewById(R.id.loading_message);
        mLoadingProgress = root.findViewById(R.id.loading_progress);
        // Listing is synchronous, so the progress spinner stays hidden and the empty view shows
        // only the "no items" message.
        mLoadingProgress.setVisibility(View.GONE);
        mLoadingMessage.setText(R.string.this_folder_has_no_items);
        
        mLoadingEmptyImage = root.findViewById(R.id.loading_no_document_image);

        mListView.setEmptyView(mLoadingView);
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	    // Attached here so a rebuilt view after rotation reuses the retained adapter.
	    mListView.setAdapter(mAdapter);
	}

	//-----------------------------------------------------------
	//
	//        ITEMCLICK LISTENER
	//
	//-----------------------------------------------------------

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexing the file adapter directly relies on it being the merge adapter's only piece.
		File file = mFileAdapter.getItem(position);
		
		// A file tap leaves the listing unchanged, and only the listener hears about it.
		if (file.isDirectory()) {
			mCurrentDirectory = file;
			mFileAdapter.setFiles(listChildren(file));
		}
		
		mFileSelectedListener.onFileSelected(file);
	}
	
	//-----------------------------------------------------------
	//
	//        CUSTOM METHODS
	//
	//-----------------------------------------------------------
	
	public void navigateUp() {
		// Once the listing is back at the root, further calls do nothing and the listener is not
		// called.
		if (!mCurrentDirectory.equals(mRootDirectory)) {
			mCurrentDirectory = mCurrentDirectory.getParentFile();
			mFileAdapter.setFiles(listChildren(mCurrentDirectory));
			mFileSelectedListener.onFileSelected(mCurrentDirectory);
		}
	}
	
	private List<File> listChildren(File dir) {
		// listFiles returns null if the directory cannot be read; it is then listed as empty.
		File[] children = dir.listFiles(mFileFilter);
		return Arrays.asList(children != null ? children : new File[0]);
	}

}
