package com.meltadex.android.activity;

import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;

import java.util.ArrayList;

/**
 * What a document list's host does with the documents and folders chosen in the list or in a
 * document's details.
 */
public interface DocumentListActionCallback {

    void saveToSDCard(ArrayList<Document> documents);

    void exportDocuments(ArrayList<Document> documents);

    void emailDocuments(ArrayList<Document> documents);

    void createTemplate(Document document);

    void deleteItems(ArrayList<Document> documents, ArrayList<Folder> folders);

    /**
     * Moves the folders and documents out of the folder they are in; into the given destination,
     * or, when it is null, into one the user picks.
     */
    void moveItems(Folder from, ArrayList<Folder> folders, ArrayList<Document> documents, Folder destination);
}
