/*
 * Bridges Unity script calls to a KS3 object-storage client: it uploads, downloads and deletes
 * objects, and reports each stage back to a Unity GameObject through UnitySendMessage. init must
 * run first. It builds the shared static client with the default configuration and stores the name
 * of the receiving GameObject. Until then, every operation silently does nothing. Each operation
 * starts its request on the Unity activity's UI thread and passes an anonymous handler whose
 * callbacks log the event and forward a message whose method name describes the event and whose
 * argument identifies the object.
 */
package com.ralbetec.babybus.plugins;

import android.util.Log;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.GetObjectResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.DeleteObjectRequestHandler;
import com.ksyun.ks3.services.handler.GetObjectResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class PluginKs3Client {
	/**
	 * Name of the Unity GameObject that receives every callback message. Callbacks read it when
	 * they fire, so calling init again redirects the messages of tasks already running.
	 */
	static String callbackGameObject;
	/**
	 * Shared client created by init. While it is null, putObject, getObject and deleteObject
	 * return without doing anything.
	 */
	static Ks3Client client;
	private static final String tag = "PluginKs3Client";
	/**
	 * Replaces any earlier client. UnityPlayer.currentActivity is passed as the client's context,
	 * so it must already be set.
	 */
	public static void init(String accesskeyid, String accesskeysecret, String gameObject){
		client = new Ks3Client(accesskeyid, accesskeysecret, UnityPlayer.currentActivity);
		Ks3ClientConfiguration configuration = Ks3ClientConfiguration.getDefaultConfiguration();
		client.setConfiguration(configuration);
		callbackGameObject = gameObject;
		}

	/**
	 * Uploads the local file at filename to objectkey in bucketname. Every upload message carries
	 * filename, which is what lets the Unity side tell concurrent uploads apart.
	 */
	public static void putObject(final String bucketname, final String objectkey, final String filename){
		if(client != null){
			// The request is started from the UI thread, not from the caller's thread.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				public void run(){
					client.putObject(bucketname, objectkey, new File(filename), new PutObjectResponseHandler(){
						@Override
						public void onTaskSuccess(int statesCode, Header[] responceHeaders) {
							Log.d(tag, "onUploadTaskSuccess " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskSuccess", filename);
						}
						
						@Override
						public void onTaskStart() {
							Log.d(tag, "onUploadTaskStart " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskStart", filename);
						}
						
						@Override
						public void onTaskProgress(double progress) {
							// Progress is sent as the filename and the value joined by '&', for
							// example "/data/a.png&42.5". Splitting on '&' gives the name first
							// and the progress second, unless the path itself contains '&'.
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskProgress", filename + "&" + progress);
						}
						
						@Override
						public void onTaskFinish() {
							Log.d(tag, "onUploadTaskFinish " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskFinish", filename);
						}
						
						// Only the filename is reported; the status code, error, headers and
						// response body are dropped.
						@Override
						public void onTaskFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
								String response, Throwable paramThrowable) {
							Log.d(tag, "onUploadTaskFailure " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskFailure", filename);
						}
						
						@Override
						public void onTaskCancel() {
							Log.d(tag, "onUploadTaskCancel " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onUploadTaskCancel", filename);
						}
					});
				}});}};
	/**
	 * Downloads the object into the local file at filename. The messages mirror putObject, with
	 * "Download" in place of "Upload".
	 */
	public static void getObject(final String bucketname, final String objectkey, final String filename){
		if(client != null){
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				public void run(){
					// The handler is built with the target file plus the bucket and key it is
					// fetching.
					client.getObject(UnityPlayer.currentActivity, bucketname, objectkey, new GetObjectResponseHandler(new File(filename), bucketname, objectkey){
						@Override
						public void onTaskStart() {
							Log.d(tag, "onDownloadTaskStart " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskStart", filename);
						}
						@Override
						public void onTaskSuccess(int statesCode, Header[] responceHeaders,
								GetObjectResult objectResult) {
							Log.d(tag, "onDownloadTaskSuccess " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskSuccess", filename);
						}
						
						@Override
						public void onTaskProgress(double progress) {
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskProgress", filename + "&" + progress);
						}
						
						@Override
						public void onTaskFinish() {
							Log.d(tag, "onDownloadTaskFinish " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskFinish", filename);
							// After the finish message, mFile is created if it does not exist yet;
							// createNewFile leaves an existing file untouched, and an IOException
							// is only printed.
							try {
								mFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onTaskCancel() {
							Log.d(tag, "onDownloadTaskCancel " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskCancel", filename);	
						}
						
						@Override
						public void onTaskFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
								Throwable paramThrowable, File f) {
							Log.d(tag, "onDownloadTaskFailure " + filename);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDownloadTaskFailure", filename);
						}						
					});
				}});}};
	/**
	 * Success and failure messages carry bucketname and objectkey concatenated with no separator,
	 * so "photos" and "a/b.png" arrive as "photosa/b.png".
	 */
	public static void deleteObject(final String bucketname, final String objectkey){
		if(client != null){
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				public void run(){
					client.deleteObject(bucketname, objectkey, new DeleteObjectRequestHandler(){
						@Override
						public void onFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
								String response, Throwable paramThrowable) {
							Log.d(tag, "onDeleteFailure " + bucketname + objectkey);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDeleteFailure", bucketname + objectkey);
						}

						@Override
						public void onSuccess(int statesCode, Header[] responceHeaders) {
							Log.d(tag, "onDeleteSuccess " + bucketname + objectkey);
							UnityPlayer.UnitySendMessage(callbackGameObject, "onDeleteSuccess", bucketname + objectkey);
						}					
					});
				}});}};}
