/*
 * Pushes locally pending records of one entity type (clients, activities or enquiries) to the
 * remote service, then rewrites the matching local database rows so each one's id becomes the
 * server-issued row id and its pending mode is cleared. The constructor used supplies the entity
 * name and the objects to send, and doInBackground dispatches on that name to postClient,
 * postMultipleActivityInServer or postEnquiryInServer. Each of these sends through a RemoteDao
 * whose callback does the local rewrite and reports "success", "error" or the raw response to the
 * listener. For clients, iCountPostContacts is shared by all callbacks of one run to detect when
 * every pending client has been acknowledged. setListener must be called before execute for
 * onPreExecuteConcluded to reach the caller.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDataInServer extends AsyncTask<Void, Void, String> {
	private Context context;
	private PostClientTaskListener mListener;

	/**
	 * Number of pending clients acknowledged by the server in this run; compared against the full
	 * pending list to decide when to report success.
	 */
	private int iCountPostContacts = 0;
	private ActivityList activityListObj;
	/**
	 * Batch sent by the "Activity" branch; the first element's mode decides whether the whole
	 * batch is added or updated.
	 */
	private ArrayList<ActivityList> multipleActivityListObj;
	/**
	 * Selects the branch in doInBackground: "Client" must match exactly, while "Activity" and
	 * "Enquiry" ignore case.
	 */
	private String strEntityName = "";
	private Enquiry enquiryObj;

	/**
	 * Used for clients, which are read from the local database rather than passed in.
	 */
	public PostDataInServer(Context mContext, String strEntityName) {
		this.context = mContext;
		this.strEntityName = strEntityName;
	}

	/**
	 * Wraps a single activity in multipleActivityListObj, because the "Activity" branch of
	 * doInBackground only reads that list.
	 */
	public PostDataInServer(Context mContext, String strEntityName,
			ActivityList activitylst) {
		this.context = mContext;
		activityListObj = activitylst;
		this.strEntityName = strEntityName;
		// The list is only built when Utils.isNotEmpty accepts the activity.
		if (Utils.isNotEmpty(activitylst)) {
			multipleActivityListObj = new ArrayList<ActivityList>();
			multipleActivityListObj.add(activityListObj);

			new PostDataInServer(mContext, strEntityName,
					multipleActivityListObj);
		}

	}

	/**
	 * Batch constructor; every activity in the list is sent in one request.
	 */
	public PostDataInServer(Context mContext, String strEntityName,
			ArrayList<ActivityList> activitylst) {
		this.context = mContext;
		multipleActivityListObj = activitylst;
		this.strEntityName = strEntityName;
	}

	public PostDataInServer(Context mContext, String strEntityName,
			Enquiry enquiryObj) {
		this.context = mContext;
		this.enquiryObj = enquiryObj;
		this.strEntityName = strEntityName;
	}

	public final void setListener(PostClientTaskListener listener) {
		mListener = listener;
	}

	/**
	 * Always returns null, so completion is reported through the listener from the remote
	 * callbacks rather than through onPostExecute. An unmatched entity name sends nothing and
	 * never calls the listener.
	 */
	@Override
	protected final String doInBackground(Void... arg0) {
		// post locally changed entities of the given type to the server
        if (strEntityName.equals("Client")) {
            postClient();
        } else if (strEntityName.equalsIgnoreCase("Activity")) {
            postMultipleActivityInServer();
        } else if (strEntityName.equalsIgnoreCase("Enquiry")) {
            postEnquiryInServer();
        }
		return null;
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the counter is zero before any client
		// callback can increment it.
		iCountPostContacts = 0;
		if (mListener != null) {
			mListener.onPreExecuteConcluded();
		}

	}

	@Override
	protected final void onPostExecute(String result) {

	}

	/**
	 * Called after the server accepts a newly added client. The local row stored under the
	 * temporary id is deleted. Every Property with that clientRowID, every Enquiry with that
	 * clientRowID or brokerRowID, and every Project with that builderRowId is repointed to the
	 * server row id and written back. Finally the client itself is stored under the row id. For
	 * example, temporary id "p1" with server row "R9" makes a property whose clientRowID is 'p1'
	 * read 'R9'.
	 */
	void updateAddedContactID(Client mClient, Context mContext) {

		{
			IDao<Client> empDaoClient = new DatabaseDao<Client>(Client.class,
					context);

			// The temporary id must be used here, before setId below replaces it.
			String query = "delete from client where id = '" + mClient.getId()
					+ "'";
            empDaoClient.delete(query, null);
		}

		// update Property Row ID
		{
			IDao<Property> propertyDao = new DatabaseDao<Property>(
					Property.class, mContext);
			String query = "select * from Property p where p.clientRowID ='"
					+ mClient.getId() + "'";
			Parameters params = new Parameters(query, "property");
            List<Property> listProperty = propertyDao.select(params, null);
			if (Utils.isNotEmpty(listProperty)) {

				for (int i = 0; i < listProperty.size(); i++) {
					listProperty.get(i).setClientRowID(mClient.getRowID());
				}
                // Writes the repointed rows back through insert; the rows are left unchanged when
                // none reference the client.
                propertyDao.insert(listProperty, null);
			}
		}
		// update enquiry Row ID
		{
			IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class,
					mContext);
			String query = "select * from Enquiry e where e.clientRowID ='"
					+ mClient.getId() + "'";
			Parameters params = new Parameters(query, "enquiry");
            List<Enquiry> listEnquiryClient = enquiryDao.select(params, null);
			if (Utils.isNotEmpty(listEnquiryClient)) {

				for (int i = 0; i < listEnquiryClient.size(); i++) {
					listEnquiryClient.get(i)
							.setClientRowID(mClient.getRowID());
				}
                enquiryDao.insert(listEnquiryClient, null);
			}
		}
		{
			// Second enquiry pass for the same client acting as broker rather than as client.
			IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class,
					mContext);
			String query = "select * from Enquiry e where e.brokerRowID ='"
					+ mClient.getId() + "'";
			Parameters params = new Parameters(query, "enquiry");
            List<Enquiry> listEnquiryBroker = enquiryDao.select(params, null);
			if (Utils.isNotEmpty(listEnquiryBroker)) {

				for (int i = 0; i < listEnquiryBroker.size(); i++) {
					listEnquiryBroker.get(i).setBrokerRowID(
							mClient.getRowID());
				}
                enquiryDao.insert(listEnquiryBroker, null);
			}
		}

		// update Project Row ID
		{
			IDao<Project> projectDao = new DatabaseDao<Project>(Project.class,
					mContext);
			String query = "select * from Project p where p.builderRowId ='"
					+ mClient.getId() + "'";
			Parameters params = new Parameters(query, "project");
            List<Project> listProject = projectDao.select(params, null);
			if (Utils.isNotEmpty(listProject)) {

				for (int i = 0; i < listProject.size(); i++) {
					listProject.get(i).setBuilderRowId(mClient.getRowID());
				}
                projectDao.insert(listProject, null);
			}
		}

		// Done only after all reference queries above, since those queries still need the
		// temporary id from getId.
		mClient.setId(mClient.getRowID());
		IDao<Client> ClientDao = new DatabaseDao<Client>(Client.class, context);
		String query = "select * from Client c where c.Row_Id ="
				+ DatabaseUtils.sqlEscapeString("" + mClient.getRowID());
		Parameters params = new Parameters(query, "client");
        List<Client> listClient = ClientDao.select(params, null);
		// A client already stored under this Row_Id is left alone, so a repeated acknowledgement
		// adds no second row.
		if (Utils.isNotEmpty(listClient) && listClient.size() > 0) {
		} else {
            ClientDao.insert(mClient, null);
		}

	}

	/**
	 * Stores an edited client under its row id: the row keyed by the current id is deleted, then
	 * the client is reinserted with id set to row id. References from other tables are not
	 * touched.
	 */
	private void updatedClientinDatabase(Client client) {
		{
			IDao<Client> empDaoClient = new DatabaseDao<Client>(Client.class,
					context);

			String query = "delete from client where id = '" + client.getId()
					+ "'";
            empDaoClient.delete(query, null);
		}
		{
			client.setId(client.getRowID());
			IDao<Client> empDaoClientInsert = new DatabaseDao<Client>(
					Client.class, context);
            empDaoClientInsert.insert(client, null);
		}
	}

	void postClient() {
		final List<Client> clientList_ADDMODE;
		final List<Client> clientList_EDITMODE;

		IDao<Client> clientDao = new DatabaseDao<Client>(Client.class, context);
		// Pending clients are those whose clientMode is ADD or EDIT. If none are pending, the else
		// branch at the end reports success at once.
		String query = "select * from Client e where e.clientMode='ADD' or e.clientMode = 'EDIT' ";
		Parameters params = new Parameters(query, "client");
        List<Client> listClient = clientDao.select(params, null);
		if (listClient != null && listClient.size() > 0) {
			clientList_ADDMODE = new ArrayList<Client>();
			clientList_EDITMODE = new ArrayList<Client>();
			for (final Client client : listClient) {

				// Anything not ADD goes to the edit list. The query above guarantees that this
				// means EDIT.
				if (client.getClientMode().equals(
						RRCConstants.entity_Mode.ADD.name())) {
					clientList_ADDMODE.add(client);
				} else {
					clientList_EDITMODE.add(client);

				}
			}

			if (Utils.isNotEmpty(clientList_ADDMODE)
					&& clientList_ADDMODE.size() > 0) {
				// All added clients go out together in one request under the postContact key.
				IDao<Client> mClientAdd = new RemoteDao<Client>(Client.class,
						context);
				((RemoteDao<Client>) mClientAdd).setInsertKey("postContact");
				((RemoteDao<Client>) mClientAdd).setInsertSet("contactsJson");
				mClientAdd.insert(clientList_ADDMODE,
						new RemoteServiceCallback() {

							@Override
							public void error(Throwable response) {
								// An "Authentication failed" message wipes local data and logs
								// out, and error is still reported afterwards.
								if (Utils.isNotEmpty(response
										.getLocalizedMessage())
										&& response.getLocalizedMessage()
												.equalsIgnoreCase(
														"Authentication failed")) {
									Utils.deleteDataAndLogout(context);
								}

								if (mListener != null) {
									mListener.onPostExecuteConcluded("error");
								}
							}

							@Override
							public void callback(Object response) {
								Log.i("Response", "" + response.toString());
								try {
									JSONObject jsonobj = new JSONObject(
											response.toString());
									// The createdContactRIDs and phoneContactRIDs arrays are read
									// by the same index as the sent list. Entry i is applied only
									// when phoneContactRIDs[i] equals the local id of client i, so
									// the response must keep the request order. A missing index
									// throws JSONException, and the catch below then leaves the
									// count short.
									for (int i = 0; i < clientList_ADDMODE
											.size(); i++) {
										String clientRowId = jsonobj
												.getJSONArray(
														"createdContactRIDs")
												.get(i).toString();
										String clientPhoneId = jsonobj
												.getJSONArray(
														"phoneContactRIDs")
												.get(i).toString();

										if (clientList_ADDMODE.get(i).getId()
												.equals(clientPhoneId)) {
											Client client = clientList_ADDMODE
													.get(i);
											client.setClientMode("");
											client.setRowID(clientRowId);
											updateAddedContactID(client,
													context);
                                            iCountPostContacts++;
										}
									}

									// Success needs acknowledgements from both the add batch and
									// the edit calls. For example, 2 adds and 1 edit need a count
									// of 3, and whichever callback arrives last fires success.
									if (iCountPostContacts == listClient
											.size()) {
										if (mListener != null) {
											mListener
													.onPostExecuteConcluded("success");
										}
									}
								} catch (JSONException e) {
									// A malformed response is only logged, and the listener hears
									// nothing from this path.
									e.printStackTrace();
								}
							}
						});
			}

			if (Utils.isNotEmpty(clientList_EDITMODE)
					&& clientList_EDITMODE.size() > 0) {
				
				// Edited clients are sent one request each. The Parameters carry a where clause on
				// row id and a module chosen by Utils.getQueryModule from the client's source
				// type.
				for (final Client client : clientList_EDITMODE) {
					IDao<Client> mClientUpdate = new RemoteDao<Client>(Client.class,
							context);
                    Parameters params1 = new Parameters(
                            "where e.rowID='" + client.getRowID() + "'", Utils.getQueryModule(client.getClientSourceType()));
                    mClientUpdate.update(client,
                            params1,
							new RemoteServiceCallback() {

								@Override
								public void error(Throwable response) {
									if (mListener != null) {
										mListener
												.onPostExecuteConcluded("error");
									}

								}

								@Override
								public void callback(Object response) {
									Log.i("ResponseReceived", "" + response);

										try {
                                            // Counted before the local rewrite, so a failure below
                                            // still counts toward the total while reporting error.
                                            iCountPostContacts++;
											
											client.setClientMode("");
											updatedClientinDatabase(client);
											
											if (iCountPostContacts == listClient
													.size()) {
												if (mListener != null) {
													mListener
															.onPostExecuteConcluded("success");
												}
											}
										} catch (Exception e) {
											if (mListener != null) {
												mListener
														.onPostExecuteConcluded("error");
											}
											e.printStackTrace();
										}
								}
							});
				}

			}

		} else {
			// Nothing was pending, so the sync is complete.
			if (mListener != null) {
				mListener.onPostExecuteConcluded("success");
			}
		}
	}

	/**
	 * Sends activityListObj alone. ADD mode uses the postActivity key and any other mode uses
	 * updateActivity, and both go through insert.
	 */
	void postActivityInServer() {

		IDao<ActivityList> activityDao = new RemoteDao<ActivityList>(
				ActivityList.class, context.getApplicationContext());
		((RemoteDao<ActivityList>) activityDao).setInsertSet("activitiesJson");

		List<ActivityList> arrActivityList = new ArrayList<ActivityList>();
		arrActivityList.add(activityListObj);

		if (activityListObj.getActivityMode().equals(
				RRCConstants.entity_Mode.ADD.name())) {

			((RemoteDao<ActivityList>) activityDao)
					.setInsertKey("postActivity");

			activityDao.insert(arrActivityList, new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					// On failure the activity gets an alarm id if it lacks one and is stored
					// locally unchanged, so it stays pending.
					if (Utils.isEmpty(activityListObj.getAlarmID())) {
						activityListObj.setAlarmID(Utils.GetRandomNo());
					}
					Utils.insertActivity(activityListObj, context);
					if (mListener != null) {
						mListener.onPostExecuteConcluded("error");
					}

				}

				@Override
				public void callback(Object response) {
					try {
						JSONObject jsonobj = new JSONObject(response.toString());
						// The value is discarded. Reading it throws JSONException when no created
						// id came back, which skips the local delete below.
						jsonobj.getJSONArray("createdActivityRIDs").getString(0);

						// An alarm id of 0 means no alarm is registered for this activity.
						if (activityListObj.getAlarmID() != 0) {
							((RRCApplication) context.getApplicationContext())
									.removeActivityAlarm(activityListObj
											.getAlarmID());
						}

						IDao<ActivityList> empDaoActivityList;
						{
							empDaoActivityList = new DatabaseDao<ActivityList>(
									ActivityList.class,
									context.getApplicationContext());

                            // The row under the temporary id is removed before the activity is
                            // reinserted under its server row id.
                            String query = "delete from activitylist where id = '"
                                    + activityListObj.getId() + "'";
                            empDaoActivityList.delete(query, null);
						}

						activityListObj.setRowID(jsonobj.getJSONArray(
								"createdActivityRIDs").getString(0));
						activityListObj.setActivityMode("");
						activityListObj.setId(activityListObj.getRowID());
						Utils.insertActivity(activityListObj, context);

						Log.i("Post Property", "Property posted successfully");

					} catch (JSONException e) {
						// On a parse failure the activity is stored as it was, still in ADD mode.
						Utils.insertActivity(activityListObj, context);
						e.printStackTrace();
					}
					if (mListener != null) {
						mListener.onPostExecuteConcluded(response);
					}
				}
			});

		} else {
			((RemoteDao<ActivityList>) activityDao)
					.setInsertKey("updateActivity");

			activityDao.insert(arrActivityList, new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					if (Utils.isEmpty(activityListObj.getAlarmID())) {
						activityListObj.setAlarmID(Utils.GetRandomNo());
					}
					Utils.insertActivity(activityListObj, context);
					if (mListener != null) {
						mListener.onPostExecuteConcluded("error");
					}

				}

				@Override
				public void callback(Object response) {

					// An update keeps its existing row id. Only the mode is cleared, and the id is
					// kept equal to the row id.
					if (activityListObj.getAlarmID() != 0) {
						((RRCApplication) context.getApplicationContext())
								.removeActivityAlarm(activityListObj
										.getAlarmID());
					}
					activityListObj.setActivityMode("");
					activityListObj.setId(activityListObj.getRowID());
					Utils.insertActivity(activityListObj, context);

					if (mListener != null) {
						mListener.onPostExecuteConcluded(response);
					}
				}
			});

		}

	}

	////////////////////// multiple activity//////////////////////////////////////////////////////////////
	void postMultipleActivityInServer() {

		// Batch version of postActivityInServer, used by the "Activity" branch. The list must hold
		// at least one element, because its first element is read.
		IDao<ActivityList> activityDao = new RemoteDao<ActivityList>(
				ActivityList.class, context.getApplicationContext());
		((RemoteDao<ActivityList>) activityDao).setInsertSet("activitiesJson");

		if (multipleActivityListObj.get(0).getActivityMode()
				.equals(RRCConstants.entity_Mode.ADD.name())) {

			((RemoteDao<ActivityList>) activityDao)
					.setInsertKey("postActivity");

			activityDao.insert(multipleActivityListObj,
					new RemoteServiceCallback() {

						@Override
						public void error(Throwable response) {
							// On failure every activity without an alarm id gets a random one, and
							// the whole batch is stored locally still pending.
							for (int i = 0; i < multipleActivityListObj.size(); i++) {
								if (Utils.isEmpty(multipleActivityListObj.get(i)
										.getAlarmID())) {
									multipleActivityListObj.get(i).setAlarmID(
											Utils.GetRandomNo());
								}
							}
							Utils.insertActivityMultiple(
									multipleActivityListObj, context);
							if (Utils.isNotEmpty(response.getLocalizedMessage())
									&& response
											.getLocalizedMessage()
											.equalsIgnoreCase(
													"Authentication failed")) {
								Utils.deleteDataAndLogout(context);
							}
							if (mListener != null) {
								mListener.onPostExecuteConcluded("error");
							}

						}

						@Override
						public void callback(Object response) {
							try {
								JSONObject jsonobj = new JSONObject(
										response.toString());

								// The local ids the server echoes back; they select which local
								// rows to delete before the batch is stored under server ids.
								JSONArray phoneActivityIDs = jsonobj
										.getJSONArray("phoneActivityRIDs");
								List<String> activityIds = new ArrayList<>();
								StringBuilder query = new StringBuilder();
								JSONArray array=jsonobj.getJSONArray("createdActivityRIDs");
								
								// build "( id LIKE ... or id LIKE ... )" over the local activity ids
								if (phoneActivityIDs != null
										&& phoneActivityIDs.length() > 0) {
									// For ids ["a1","b2"] this builds "( id LIKE '%a1%' or  id
									// LIKE '%b2%' )". Because LIKE uses surrounding wildcards, any
									// local id containing one of these values matches.
									for (int count = 0; count < phoneActivityIDs
											.length(); count++) {
										if (count != 0) {
											query.append("or ");
										}
										if (count == 0) {
											query.append("(");
										}
										query.append(" id LIKE "
												+ DatabaseUtils.sqlEscapeString("%"
														+ phoneActivityIDs
																.get(count) + "%") + " ");
										if (count == phoneActivityIDs.length() - 1) {
											query.append(")  ");
										}
									}
								}

								// A failed delete is only logged, and the row id assignment and
								// reinsertion below still run.
								try {
									IDao<ActivityList> empDaoActivityList = new DatabaseDao<ActivityList>(
											ActivityList.class,
											context.getApplicationContext());
									String query1 = "delete from activitylist where "
											+ query.toString()+" ";
									empDaoActivityList.delete(query1, null);
								} catch (Exception ex) {

									ex.printStackTrace();
								}
									
									// createdActivityRIDs[i] is paired with
									// multipleActivityListObj[i] by position, so the array must be
									// in request order and no longer than the list.
									for (int i=0;i<array.length();i++) {
										activityIds.add(array.get(i).toString());
										multipleActivityListObj.get(i).setRowID(
												array.get(i).toString());
										multipleActivityListObj.get(i)
												.setActivityMode("");
										multipleActivityListObj.get(i).setId(
												multipleActivityListObj.get(i)
														.getRowID());

										if (multipleActivityListObj.get(i)
												.getAlarmID() != 0) {
											((RRCApplication) context
													.getApplicationContext())
													.removeActivityAlarm(multipleActivityListObj
															.get(i).getAlarmID());
										}
									}

								// Rewrites the whole batch, including any activity that received
								// no created id above.
								Utils.insertActivityMultiple(
										multipleActivityListObj, context);

								Log.i("Post Property",
										"Activity posted successfully");

								// Stamps lastUpd on the property or enquiry attached to each
								// activity. A property with a parent project id is saved only when
								// that project is found, and the project gets the same fresh
								// timestamp. A property without a parent is saved directly.
								for (int i = 0; i < multipleActivityListObj
										.size(); i++) {
									if (Utils.isNotEmpty(multipleActivityListObj
											.get(i).getProperty())) {
										Property property = multipleActivityListObj
												.get(i).getProperty();
										property.setLastUpd(Utils
												.getCurrentDateAndTimeInTimeStamp());
										if (Utils.isNotEmpty(property
												.getParRowID())) {
											IDao<Project> projectDao = new DatabaseDao<Project>(
													Project.class, context);
											String queryString = "SELECT * FROM project where id='"
													+ property.getParRowID()
													+ "'";
											Parameters params = new Parameters(
													queryString, "property");
                                            List<Project> listProject = projectDao
                                                    .select(params, null);
											if (Utils.isNotEmpty(listProject)
													&& Utils.isNotEmpty(listProject
															.get(0))) {
												property.setProject(listProject
														.get(0));

												listProject
														.get(0)
														.setLastUpd(
																Utils.getCurrentDateAndTimeInTimeStamp());

												Project project = listProject
														.get(0);
												project.setLastUpd(Utils
														.getCurrentDateAndTimeInTimeStamp());
												Utils.updateProjectInDB(context,
														project);

												Utils.updatePropertyInDB(
														context, property);
											}

										} else {
											Utils.updatePropertyInDB(context,
													property);
										}
									}
									if (Utils.isNotEmpty(multipleActivityListObj
											.get(i).getEnquiry())) {
										Enquiry enquiry = multipleActivityListObj
												.get(i).getEnquiry();
										enquiry.setLastUpd(Utils
												.getCurrentDateAndTimeInTimeStamp());
										Utils.updateEnquiryInDB(context, enquiry);
									}
								}

							} catch (JSONException e) {
								Utils.insertActivity(activityListObj, context);
								e.printStackTrace();
							}
							// The listener receives the raw server response whether or not parsing
							// succeeded.
							if (mListener != null) {
								mListener.onPostExecuteConcluded(response);
							}
						}
					});

		} else {
			((RemoteDao<ActivityList>) activityDao)
					.setInsertKey("updateActivity");

			// The whole batch is sent for update, but both callbacks below handle only the first
			// activity's alarm, mode and id.
			activityDao.insert(multipleActivityListObj,
					new RemoteServiceCallback() {

						@Override
						public void error(Throwable response) {
							// Only the first activity is stored locally on failure.
							if (Utils.isEmpty(multipleActivityListObj.get(0)
									.getAlarmID())) {
								multipleActivityListObj.get(0).setAlarmID(
										Utils.GetRandomNo());
							}
							Utils.insertActivity(
									multipleActivityListObj.get(0), context);
							if (mListener != null) {
								mListener.onPostExecuteConcluded("error");
							}

						}

						@Override
						public void callback(Object response) {

							if (multipleActivityListObj.get(0).getAlarmID() != 0) {
								((RRCApplication) context
										.getApplicationContext())
										.removeActivityAlarm(multipleActivityListObj
												.get(0).getAlarmID());
							}
							multipleActivityListObj.get(0)
									.setActivityMode("");
							multipleActivityListObj.get(0).setId(
									multipleActivityListObj.get(0).getRowID());
							// All activities are written back, but only the first has its mode
							// cleared.
							Utils.insertActivityMultiple(
									multipleActivityListObj, context);

							if (mListener != null) {
								mListener.onPostExecuteConcluded(response);
							}
						}
					});

		}

	}

	/**
	 * Sends enquiryObj alone. ADD mode uses the postEnquiry key and any other mode uses
	 * updateEnquiry, and both go through insert.
	 */
	private void postEnquiryInServer() {

		IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class,
				context.getApplicationContext());
		((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");

		List<Enquiry> enquiryList = new ArrayList<Enquiry>();
		enquiryList.add(enquiryObj);

		if (enquiryObj.getEnquiryMode().equals(
				RRCConstants.entity_Mode.ADD.name())) {

			((RemoteDao<Enquiry>) enquiryDao)
					.setInsertKey("postEnquiry");

			enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					// An "Authentication failed" message wipes local data and logs out, and error
					// is still reported afterwards.
					if (Utils.isNotEmpty(response.getLocalizedMessage())
							&& response.getLocalizedMessage().equalsIgnoreCase(
									"Authentication failed")) {
						Utils.deleteDataAndLogout(context);
					}
					if (mListener != null) {
						mListener.onPostExecuteConcluded("error");
					}
				}

				@Override
				public void callback(Object response) {
					Log.i("ResponseReceived", "" + response);

					try {
						JSONObject jsonobj = new JSONObject(response.toString());
						// The first created id becomes the enquiry's row id. It then replaces the
						// temporary id in updatedEnquiryinDatabase.
						String enquiryRowId = jsonobj.getJSONArray(
								"createdEnquiryRIDs").getString(0);

						Enquiry enquiry = enquiryList.get(0);
						enquiry.setEnquiryMode("");
						enquiry.setRowID(enquiryRowId);
						updatedEnquiryinDatabase(enquiry);

						if (mListener != null) {
							mListener.onPostExecuteConcluded(response);
						}
					} catch (JSONException e) {
						// The listener gets the raw response even on a parse failure; the local
						// enquiry then keeps its pending mode.
						if (mListener != null) {
							mListener.onPostExecuteConcluded(response);
						}
						e.printStackTrace();
					}

				}
			});

		} else {

			((RemoteDao<Enquiry>) enquiryDao)
					.setInsertKey("updateEnquiry");

			enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					if (mListener != null) {
						mListener.onPostExecuteConcluded("error");
					}
				}

				@Override
				public void callback(Object response) {
					Log.i("ResponseReceived", "" + response);
					try {
						// The parsed object is discarded. This only checks that the reply is JSON,
						// and a non-JSON reply skips the local rewrite.
						new JSONObject(response.toString());

						Enquiry enquiry = enquiryList.get(0);
						enquiry.setEnquiryMode("");
						updatedEnquiryinDatabase(enquiry);

						if (mListener != null) {
							mListener.onPostExecuteConcluded(response);
						}
					} catch (JSONException e) {
						if (mListener != null) {
							mListener.onPostExecuteConcluded(response);
						}
						e.printStackTrace();
					}

				}
			});

		}

	}

	/**
	 * Deletes the row under the enquiry's current id, then reinserts it with id set to row id. The
	 * delete must come first, because setId overwrites the id it uses.
	 */
	private void updatedEnquiryinDatabase(Enquiry enquiry) {
		{
			IDao<Enquiry> empDaoEnquiry = new DatabaseDao<Enquiry>(
					Enquiry.class, context);

			String query = "delete from enquiry where id = '"
					+ enquiry.getId() + "'";
            empDaoEnquiry.delete(query, null);
		}
		{
			enquiry.setId(enquiry.getRowID());
			IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(
					Enquiry.class, context);
            enquiryDao.insert(enquiry, null);
		}

	}

	/**
	 * onPreExecuteConcluded is called from onPreExecute on the UI thread. onPostExecuteConcluded
	 * receives "success", "error" or the raw server response, depending on the path. For clients
	 * it may fire more than once in a run, since each failed edit request reports its own error.
	 */
	public interface PostClientTaskListener {
		void onPostExecuteConcluded(Object result);

		void onPreExecuteConcluded();
	}

}
