/*
 * Performs one translation HTTP request in the background and turns the JSON reply into the
 * marker-prefixed message that SuggestionUpdate reads. request builds a GET or a form-encoded POST
 * from a flat parameter array and returns the body, or an empty string on any failure.
 * onPostExecute acts only if this text is still the translator's pending key; it prefers
 * dictionary terms, falls back to sentence translations, and reports -1 when neither parses.
 */
package com.jaldeno.dictionary;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TranslateRequestTask extends AsyncTask {
	final GoogleTranslator translator;
	final String text;
	final TranslationListener callback;
	
	TranslateRequestTask(GoogleTranslator googleTranslator, String text, TranslationListener callback) {
		this.translator = googleTranslator;
		this.text = text;
		this.callback = callback;
	}

	/**
	 * params holds the method, then the URL, then name and value pairs; for example, GET, base,
	 * text, cat yields base&text=cat. Every exception is caught and printed, which leaves result
	 * empty.
	 */
	private static String request(String... params) {
	    String result = "";
	    
	    // Create a new HttpClient
	    HttpClient httpclient = new DefaultHttpClient();
	    
	    try {
	    	HttpUriRequest request;
		     
	    	if("GET".equalsIgnoreCase(params[0])) {
		        String query = params[1];
		        // Each pair is appended with a leading '&', and its value is URL-encoded as UTF-8.
		        for(int i = 2; i < params.length; i += 2) {
		            query += "&";
		            query += params[i] + "=";
		            try {
		                query += URLEncoder.encode(params[i + 1], "utf-8");
		            } catch (UnsupportedEncodingException e) {
		                e.printStackTrace();
		            }
		        }
		        request = new HttpGet(query);
		    }
		    else if("POST".equalsIgnoreCase(params[0])) {
		        HttpPost post = new HttpPost(params[1]);
		        request = post;
		        
		        List<NameValuePair> list = new ArrayList<NameValuePair>(8);
		        for(int i = 2; i < params.length; i += 2) {
		            list.add(new BasicNameValuePair(params[i], params[i + 1]));
		        }
	            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
		    } 
		    else {
		    	throw new IllegalArgumentException(
		    			"Illegal 1st argument, neither GET nor POST");
		    }

	        request.setHeader("User-Agent", GoogleTranslator.userAgent);
	        HttpResponse response = httpclient.execute(request);
	        StatusLine statusLine = response.getStatusLine();
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            result = EntityUtils.toString(response.getEntity(), "UTF-8");
	        } else{
	            // Closes the content stream.
	            response.getEntity().getContent().close();
	            // A non-200 reply is turned into an IOException, so it ends in the same empty
	            // result as any other failure.
	            throw new IOException(statusLine.getReasonPhrase());
	        }
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // The connection manager is shut down on every path, because none of the catches rethrow.
	    httpclient.getConnectionManager().shutdown();
        
        return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return request((String[]) params);
	}
	
    @Override
	protected final void onPostExecute(Object result) {
    	String message = (String) result;
		super.onPostExecute(message);
		
		// Replies for a text that is no longer pending are dropped; otherwise the pending request
		// is cleared before the callback runs.
		if(translator.isPendingKey(text)) {
	        translator.cancel();
	        boolean hadDictionary = false;
	        try {
	            // If any step below throws, hadDictionary is reset and the sentence form is tried
	            // instead, even after "dict" was found.
	            JSONArray arr = new JSONObject(message).getJSONArray("dict");
	            hadDictionary = true;
	            String str = "+";
	            for(int i = 0; i < arr.length(); ++i) {
	                JSONArray arr1 = arr.getJSONObject(i).getJSONArray("terms");
	                for(int j = 0; j < arr1.length(); ++j) {
	                    str += arr1.getString(j) + "; ";
	                }
	            }            
	
                // Terms are joined with "; " and the trailing separator is cut: the terms cat and
                // kitten give "+cat; kitten", and an empty dict array stays "+".
                callback.onResult(0, Provider.GOOGLE, str.length() > 1 ? str.substring(0, str.length() - 2) : str, text);
	        } catch(JSONException e) {
	            hadDictionary = false;
	        }
	
	        if(!hadDictionary) {
	            String str = "-";
	            try {
	                JSONArray arr = new JSONObject(message).getJSONArray("sentences");
	                for(int i = 0; i < arr.length(); ++i) {
	                    str += arr.getJSONObject(i).getString("trans") + "; ";
	                }
	                callback.onResult(0, Provider.GOOGLE, str.length() > 1 ? str.substring(0, str.length() - 2) : str, text);
	            } catch(JSONException e) {
	                // An empty body from a failed request fails both parses, so the callback gets
	                // code -1 with "-" or whatever sentences were gathered before the error.
	                callback.onResult(-1, Provider.GOOGLE, str, text);
	            }
	        }
		}		
	}
}
