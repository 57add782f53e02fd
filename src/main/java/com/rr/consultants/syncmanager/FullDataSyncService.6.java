package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.util.Log;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteImageUpload;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullDataSyncService extends IntentService {
	private static List<Property>listProperty = null;
	private static int iCountPostProperty, iTotalPostProperty =0;
	public static boolean stopService = false;
	private int percentage = 0;
	private static int iPropertyCnt=0;
	private List<ImageModel> lstTotalImages;
	private List<ImageModel> lstImagesToPost;
	private int imagePostingCount = 0;

	/*
	 * Uploads a batch of property images, stores the returned row ids on the matching
	 * attachments and either continues with further images or posts the property data.
	 */
	private void postImagesInBatch(final Property property, final List<ImageModel> firstImagesToPost, final int imageCount) {
		IAction imageUpload = new RemoteImageUpload();
		Map<String, Object> map = new HashMap<>();
		map.put("username",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		map.put("password",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
		map.put("Images",firstImagesToPost);

		imageUpload.execute(map, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
				Log.i("Error Property", "Posting Image");
				senBrodcast("error",0,0);
			}

			@Override
			public void callback(Object response) {
				if (response != null) {
					List<String> arrResponse = (List<String>)response;
					for (int k = 0; k < firstImagesToPost.size(); k++) {
						for (int j = 0; j < property.getAttachments().size(); j++) {
							if (property.getAttachments().get(j).getSaveFilePath() != null && property.getAttachments().get(j).getSaveFilePath().equals(firstImagesToPost.get(k).getFilePath())) {
								property.getAttachments().get(j).setRowID(arrResponse.get(k));
								if (property.getAttachments().get(j).isMain() && !property.getAttachments().get(j).isDeleted()) {
									property.setMainImageRowID(arrResponse.get(k));
								}
								break;
							}
						}
					}

					iCountPostProperty = iCountPostProperty + firstImagesToPost.size();
					percentage = iCountPostProperty * 100 / iTotalPostProperty;
					senBrodcast("propertyToBePosted", percentage,0);
					if (imageCount < firstImagesToPost.size()) {
						int count = 0;
						int imageCountIncrement = imageCount;
						while (count < 5 && imageCount < firstImagesToPost.size()) {
							firstImagesToPost.add(firstImagesToPost.get(imageCount));
							count++;
							imageCountIncrement++;
						}
						postImagesInBatch(property, firstImagesToPost, imageCountIncrement);
					} else {
						postData(property);
					}
				} else {
					senBrodcast("error",0,0);
				}
			}
		});
	}

	private void postImagesInBatch(final Property property, final List<ImageModel> lstImagesToPost, final List<ImageModel> firstImagesToPost, final int imageCount, final List<ImageModel> lstTotalImages, final int propertyno, final int totalprop) {
		/*
		 * call rest service imageUpload (executed from the intent service,
		 * passing the images)
		 * callback:
		 * once the image upload ws is successful,
		 * if the list to be posted contains any more set of images post them, else
		 * call post data
		 */
		IAction imageUpload = new RemoteImageUpload();
		Map<String, Object> map = new HashMap<>();
		map.put("username",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		map.put("password",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
		map.put("Images",lstImagesToPost);
		System.out.println("Username: " + SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		System.out.println("*** Inside postImagesInBatch, calling remoteImageUpload");

		imageUpload.execute(map, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
				Log.i("Error Property", "Posting Image");
				senBrodcast("error",0,0);
			}

			@Override
			public void callback(Object response) {
				if (response != null) {
					List<String> arrResponse = (List<String>)response;
					for (int k = 0; k < lstImagesToPost.size(); k++) {
						for (int j = 0; j < property.getAttachments().size(); j++) {
							if (property.getAttachments().get(j).getSaveFilePath() != null && property.getAttachments().get(j).getSaveFilePath().equals(lstImagesToPost.get(k).getFilePath())) {
								property.getAttachments().get(j).setRowID(arrResponse.get(k));
								if (property.getAttachments().get(j).isMain() && !property.getAttachments().get(j).isDeleted()) {
									property.setMainImageRowID(arrResponse.get(k));
								}
								break;
							}
						}
					}

					// Sending Broadcast to Activity for Image upload
					int perpropperct = (propertyno*100)/(totalprop+1);
					int newpercentage = (firstImagesToPost.size()* perpropperct)/(lstTotalImages.size()+1);
					percentage=newpercentage;
					senBrodcast("propertyToBePosted", percentage,0);

					// Post the next batch of up to 5 images, or the property data once all are posted
					if (firstImagesToPost.size() < imageCount) {
						List<ImageModel> newList = new ArrayList<ImageModel>();
						int count = 0;
						int imageCountIncrement = firstImagesToPost.size();
						while (count < 5 && firstImagesToPost.size() < imageCount) {
							newList.add(lstTotalImages.get(firstImagesToPost.size()));
							firstImagesToPost.add(lstTotalImages.get(firstImagesToPost.size()));
							count++;
							imagePostingCount++;
							imageCountIncrement++;
						}
						postImagesInBatch(property, newList, firstImagesToPost, lstTotalImages.size(),lstTotalImages,propertyno,totalprop);
					} else {
						postData(property);
					}
				} else {
					senBrodcast("error",0,0);
				}
			}
		});
	}
	private void postImages(final Property property, final int postedPropCountForImg, final int listpropertySize){
		if(!stopService){
			System.out.println("maintest:postImages FullDataSync");
			senBrodcast("propertyToBePosted", 10,0);
			IDao<Attachment> attachDao = new DatabaseDao(Attachment.class, getApplicationContext());
			String query = "select * from Attachment where parRowId='"+property.getId()+"' and saveFilePath not null";
			List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"),null);

			if(listAttachments!=null && listAttachments.size()!= 0){
				property.setAttachmentList(listAttachments);
				if(property.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())&& property.getAttachments()!=null){
					/*
					 * delete the images from server which has been marked for deletion
					 */
					deleteImagesFromServer(property);
				}
				/*
				 *If no files exists in attachment table then image posting not required and proceed for posting other property details
				 * */

				// Check if Attachments are not been posted to server then insert in lstTotalImages
					lstTotalImages = new ArrayList<>();
					for (Attachment item : property.getAttachments()) {
						ImageModel image = new ImageModel();
						image.setDescription(item.getDescription());
						image.setFilePath(item.getSaveFilePath());
						image.setMain(item.isMain());
						if (!(item.getSaveFilePath().contains("http://") || item.getSaveFilePath().contains("http://")) && !item.isDeleted() && checkFile(item.getSaveFilePath())){
							lstTotalImages.add(image);
						}
					}

				// Check if the lstTotalImages contains images which need to be posted then call method else call postData
				if(Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size()>0) {
					if(Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size()>0){
						lstImagesToPost = new ArrayList<ImageModel>();
						int count = 0;
						imagePostingCount =0;

						while (count < 5 && imagePostingCount < lstTotalImages.size()) {
							lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
							count++;
							imagePostingCount++;
						}
						System.out.println("*** Inside postImages :ImagesToPost:"+ imagePostingCount+ "TotalImgs: "+ lstTotalImages.size());
						postImagesInBatch(property, lstImagesToPost,lstImagesToPost, lstTotalImages.size(),lstTotalImages,postedPropCountForImg,listpropertySize);

					}
					else {
					postData(property);
					}
				}
				else {
					postData(property);
				}
			}
			else{
				 postData(property);
			}
		}

		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}
	private boolean checkFile(String filePath){
		if(filePath.toLowerCase().startsWith("file://"))
			filePath = new File( URI.create(filePath)).getAbsolutePath();
		File file = new File(filePath);
		return file.exists();
	}

	private void deleteImagesFromServer(final Property property) {
		if(!stopService) {
			IDao<Attachment> iDao = new RemoteDao<>(Attachment.class, getApplicationContext());
			for (final Attachment item : property.getAttachments()) {
				if (item.isDeleted()) {
					iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
						@Override
						public void error(Throwable response) {
							Log.i("Error Property", "Image Deletion");
						}

						@Override
						public void callback(Object response) {
							Log.i("Property", "deletion success");
							//delete image from list after image is deleted from server
							property.getAttachments().remove(item);
							IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getApplication());
							empDaoAttachment.delete("delete from attachment a where a.property_id = '" + property.getRowID() + "'", null);
						}
					});
				}
			}
		}
		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}

	private void postData(final Property property) {
		if(!stopService) {
			IDao<Property> propertyDao = new RemoteDao<>(Property.class, getApplicationContext());
			((RemoteDao) propertyDao).setInsertSet("propertiesJson");
			List<Property> propertyList = new ArrayList<>();
			propertyList.add(property);
			if (property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
				((RemoteDao) propertyDao).setInsertKey("postProperty");
				propertyDao.insert(propertyList, new RemoteServiceCallback() {
					@Override
					public void callback(Object response) {
						try {
							JSONObject jsonobj = new JSONObject(response.toString());
							jsonobj.getJSONArray("createdPropertyRIDs").getString(0);
							property.setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(0));
							property.setPropertyMode("");
							iCountPostProperty++;
							iPropertyCnt++;
							percentage = iCountPostProperty * 100 / iTotalPostProperty;
							senBrodcast("propertyToBePosted", percentage,0);
							updatedPropertyinDatabase(property);
							if(iPropertyCnt==listProperty.size())
								senBrodcast("propertyToBePosted", 100,0);
							Log.i("Post Property", "Property posted successfullyFDS"+ percentage);
							Utils.FirebaseAnalyticsEvents("Post_Property_in_Server",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),"Post Property-"+property.getRowID(),1);
						} catch (JSONException e) {
							senBrodcast("error",0,0);
							e.printStackTrace();
						}
					}
					@Override
					public void error(Throwable response) {
						senBrodcast("error",0,0);
					}

				});
			}
			else {
				((RemoteDao) propertyDao).setInsertKey("updateProperty");
				propertyDao.insert(propertyList, new RemoteServiceCallback() {
					@Override
					public void callback(Object response) {
						try {
							Log.i("ResponseReceived postData eDIT", response + "");
							property.setPropertyMode("");
							updatedPropertyinDatabase(property);
							iCountPostProperty++;
							iPropertyCnt++;
							percentage = iCountPostProperty * 100 / iTotalPostProperty;
							// Broadcast for Full Data SYnc with percent
							senBrodcast("propertyToBePosted", percentage,0);
							Utils.FirebaseAnalyticsEvents("Edit_Property_in_Server",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),"Edit Property-"+property.getRowID(),1);
							if(iPropertyCnt==listProperty.size())
								senBrodcast("propertyToBePosted", 100,0);
						} catch (Exception e) {
							senBrodcast("error",0,0);
							e.printStackTrace();
						}
					}

					@Override
					public void error(Throwable response) {
						senBrodcast("error",0,0);
					}
				});
			}
		}
		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}

	private void updatedClientinDatabase(Client client) {

		IDao<Client> empDaoClient = new DatabaseDao<>(Client.class, getApplicationContext());
		empDaoClient.delete("delete from client where id = '" + client.getId() + "'", null);
		client.setId(client.getRowID());
		IDao<Client> ClientDao = new DatabaseDao<>(Client.class, getApplicationContext());
		ClientDao.insert(client, null);
	}
	private String renameSDCardImage(String strFilePath,String RowID){
		String strNewPath = strFilePath.replace("RRImage",""+RowID);

		// Names of the imgages to be renamed
		String strOldUri = ImageResizeUtil.getRealPathFromURI(strFilePath,getApplicationContext());
		String strNewUri = strOldUri.replace("RRImage",""+RowID);

		File oldName =  new File(strOldUri );
		File newName = new File(strNewUri);

		if (oldName.renameTo(newName)) {
			return  strNewPath.toString();
		}else{
			return strOldUri.toString();
		}
	}

	private void updatedEnquiryinDatabase(Enquiry enquiry) {

		IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, getApplicationContext());
		empDaoEnquiry.delete("delete from enquiry where id = '" + enquiry.getId() + "'", null);
		enquiry.setId(enquiry.getRowID());
		IDao<Enquiry> enquiryDao = new DatabaseDao<>(Enquiry.class, getApplicationContext());
		enquiryDao.insert(enquiry, null);
	}

	private void updatedProjectinDatabase(Project project) {
		IDao<Project> empDaoProject = new DatabaseDao<>(Project.class, getApplicationContext());
		empDaoProject.delete("delete from project where id = '" + project.getId() + "'", null);
		IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, getApplicationContext());
		empDaoProperty.delete("delete from property where parRowID = '" + project.getId() + "'", null);
		IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
		attachmentDao.delete("delete from Attachment where project_id = '" + project.getId() + "'", null);

		project.setId(project.getRowID());

		if (Utils.isNotEmpty(project.getAttachmentList())) {
			for(int i=0;i<project.getAttachmentList().size();i++) {
				project.getAttachmentList().get(i).setId(project.getAttachmentList().get(i).getRowID());
				project.getAttachmentList().get(i).setProject(project);
				project.getAttachmentList().get(i).setParRowId(project.getRowID());
				if(Utils.isNotEmpty(project.getAttachmentList().get(i).getSaveFilePath())){
					project.getAttachmentList().get(i).setSaveFilePath(renameSDCardImage(project.getAttachmentList().get(i).getSaveFilePath(), project.getRowID()));
				}
				if (project.getAttachmentList().get(i).isMain())
					project.setMainImage(project.getAttachmentList().get(i).getSaveFilePath());
			}
			IDao<Attachment> attachmentDao1 = new DatabaseDao<>(Attachment.class, getApplicationContext());
			attachmentDao1.insert(project.getAttachmentList(), null);
		}

		if (Utils.isNotEmpty(project.getConfigurationList())) {
			for (int i=0;i<project.getConfigurationList().size();i++) {
				project.getConfigurationList().get(i).setId(project.getConfigurationList().get(i).getRowID());
				project.getConfigurationList().get(i).setProject(project);

			}
			IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getApplicationContext());
			propertyDao.insert(project.getConfigurationList(), null);
		}
		IDao<Project> projectDao = new DatabaseDao<>(Project.class, getApplicationContext());
		projectDao.insert(project, null);

	}

}
