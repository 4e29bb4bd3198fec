/*
 * Turns an existing document into a template on the server by chaining two asynchronous calls.
 * First it sends a create-template request built from the document id and the template name. Only
 * after that succeeds does it delete the original document. The caller's OnTemplateCreated
 * listener is told of success only when both calls succeed, and of failure from whichever call
 * fails first. The API client is supplied at construction and can be replaced with setApi.
 */
package com.meltadex.android.api.util;

import com.google.gson.JsonObject;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.server.reqestmodel.BodyCreateTemplate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DocumentHelper {

	private MeltaDexApi mApiInstance;
	
	public DocumentHelper(MeltaDexApi sApiInterface) {
		mApiInstance = sApiInterface;
	}

	public void setApi(MeltaDexApi sApiInterface) {
		mApiInstance = sApiInterface;
	}

	public static interface OnTemplateCreated {
		/**
		 * The first argument receives the original document's id, not the new template's id.
		 */
		public void onTemplateCreated(String intermediateTemplateId, Document template);
		public void failure(RetrofitError error);
	}

	public void createTemplate(final String originalDocumentId, String templateName,
			final OnTemplateCreated callback) {
		final BodyCreateTemplate template = new BodyCreateTemplate(originalDocumentId, templateName);

		mApiInstance.createTemplate(template, new Callback<Document>() {
			@Override
			public void success(final Document newTemplate, Response arg1) {
				// Deletion is nested inside the create callback so the original is removed only
				// once the server has returned the new template.
				mApiInstance.deleteDocument(originalDocumentId, new Callback<JsonObject>(){

					@Override
					public void success(JsonObject arg0, Response arg1) {
						// Return the new template when the original document has been successfully deleted
						callback.onTemplateCreated(originalDocumentId, newTemplate);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
					
				});
			}

			@Override
			public void failure(RetrofitError error) {
				// Error while creating template
				callback.failure(error);
			}
		});
	}


}
