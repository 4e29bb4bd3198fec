/*
 * A lazily created, process-wide singleton over a HashMap from string keys to Documents: add
 * replaces any earlier entry for a key, and get returns null for unknown keys.
 */
package com.meltadex.android.util;

import com.meltadex.android.api.model.Document;

import java.util.HashMap;

/**
 * Transient Cache that holds in memory the documents that share between different activities
 */
public class DocumentTransferCache {

    private static DocumentTransferCache instance;

    private DocumentTransferCache(){

    }

    public static DocumentTransferCache getInstance(){
        if(instance == null)
            instance = new DocumentTransferCache();
        return instance;
    }

    private HashMap<String, Document> cache = new HashMap<String, Document>();

    public Document get(String key){
        return cache.get(key);
    }

    /**
     * This class has no way to remove entries.
     */
    public void add(String key, Document document){
        cache.put(key, document);
    }




}
