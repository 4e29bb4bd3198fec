package com.meltadex.android.api.util;

import com.meltadex.android.api.model.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains convenience methods/constants for dealing with， and navigating
 * the hierarchy of， root and subfolders in MeltaDex
 *
 */
public class FolderHelper {
	private static final String TAG = "FolderHelper";

	//	Hard-coded names of the standard subfolders of an account folder.
	public static final String SUBFOLDER_DOCUMENTS      = "Documents";
	public static final String SUBFOLDER_TEMPLATES      = "Templates";
	public static final String SUBFOLDER_TEAM_TEMPLATES = "Team Templates";
	public static final String SUBFOLDER_ARCHIVE        = "Archive";
	
	
	//	The top-level account folder
	private Folder mRootFolder;
	
	public Folder getRootFolder() {
		return mRootFolder;
	}

	/**
	 * Rebuilds the cached folder lists, because they are derived from the root and would go stale
	 * otherwise.
	 */
	public void setRootFolder(Folder rootFolder) {
		mRootFolder = rootFolder;
		init();
	}

	private List<Folder> mTopLevelFolders;
	private List<Folder> mNonArchiveFolders;
	
	/**
	 * @param rootFolder The top level account folder for the account we are dealing with.  All descendents
	 * 					 of this folder are treated like folders within the same account
	 */
	public FolderHelper(Folder rootFolder){
		mRootFolder = rootFolder;
		init();
	}
	
	public static void destroy() {
	}
	
	/**
	 * With a null root both lists stay empty. Documents, Templates and Archive are added even when
	 * the lookup returns null; only Team Templates is skipped when absent.
	 */
	public void init() {
		mTopLevelFolders = new ArrayList<Folder>();
		mNonArchiveFolders = new ArrayList<Folder>();
		if (getRootFolder() != null) {
			mNonArchiveFolders.add(getRootFolder().getSubFolderByName(SUBFOLDER_DOCUMENTS));
			mNonArchiveFolders.add(getTemplatesFolder());
			if (getTeamTemplatesFolder() != null)
				mNonArchiveFolders.add(getTeamTemplatesFolder());
			// The top-level list is the non-archive folders plus the root and the Archive folder.
			mTopLevelFolders.addAll(mNonArchiveFolders);
			mTopLevelFolders.add(getRootFolder());
			mTopLevelFolders.add(getRootFolder().getSubFolderByName(SUBFOLDER_ARCHIVE));
		}		
	}

	/**
	 * Check whether the passed in folder is one of the folders directly below the root folder
	 */
	public boolean contains(Folder folder) {
		// Throws if no root folder is set.
		return getRootFolder().getFolders().contains(folder);
	}
	
	public boolean isTopLevelFolder(Folder folder) {
		// Returns false for a null folder or a missing root instead of throwing.
		return folder == null || getRootFolder() == null ? false : mTopLevelFolders.contains(folder);
	}

	// Documents folder
	public Folder getDocumentsFolder() {
		return getRootFolder().getSubFolderByName(SUBFOLDER_DOCUMENTS);
	}
	
	public boolean isDocumentsFolder(Folder folder) {
		return getDocumentsFolder().equals(folder);
	}

	// Templates folder
	public boolean isTemplatesFolder(Folder folder) {
		return getTemplatesFolder().equals(folder);
	}
	
	public Folder getTemplatesFolder() {
		return getRootFolder().getSubFolderByName(SUBFOLDER_TEMPLATES);
	}
	
	// Team Templates folder
	public boolean isTeamTemplatesFolder(Folder folder){ 
		Folder teamFolder = getTeamTemplatesFolder();
		
		// Returns false, rather than throwing, when the account has no Team Templates folder or
		// folder is null.
		return teamFolder != null && folder != null ? getTeamTemplatesFolder().equals(folder) : false;
	}
	
	public Folder getTeamTemplatesFolder() {
		return getRootFolder().getSubFolderByName(SUBFOLDER_TEAM_TEMPLATES);
	}
	
	// Archive Folder
	public Folder getArchiveFolder() {
		return getRootFolder().getSubFolderByName(SUBFOLDER_ARCHIVE);
	}

	/**
	 * Anything not in the Documents, Templates or Team Templates list counts here, including the
	 * root and null, and with no root every folder does.
	 */
	public boolean isArchiveFolder(Folder folder) {
		return !mNonArchiveFolders.contains(folder);
	}

	public boolean isRootFolder(Folder folder) {
		return getRootFolder().equals(folder);
	}
}
