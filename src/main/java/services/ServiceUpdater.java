/*
 * Static helpers that write a service's fields into the services table, each matching one row by
 * ROWID against the service id. updateService rewrites the full set of stored columns, while the
 * two updateUserInfo overloads change only the user name or the JSON user info. All three log any
 * exception from the database call and return false in that case.
 */
package services;

import android.content.ContentValues;

import app.di4.AppContainer;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.database.SqlQueries;

import logging.Logger;

/**
 * Updates information about service.
 *
 */

public final class ServiceUpdater extends SqlQueries {

    /**
     * @param service
     *              {@link Service} to update.
     */
    public static boolean updateService(Service service) {
        // Thirteen columns are written; a null service throws on the next line, before the try, so
        // the caller gets the exception instead of false.
        ContentValues values = new ContentValues();
        values.put("name", service.getServiceName());
        values.put("client_name", service.clientName);
        values.put("url", service.url);
        values.put("application_url", service.applicationUrl);
        values.put("user_name", service.userName);
        values.put("activation_number", service.activationNumber);
        // The boolean is stored as an integer flag: 1 for a registered user, 0 otherwise.
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.activationId);
        values.put("online_view_url", service.onlineViewUrl);
        values.put("logon_name", service.logonName);
        values.put("full_name", service.fullName);
        values.put("photo_url", service.photoUrl);
        values.put("account_number", service.accountNumber);

        boolean result = false;
        try {
            long updatedId = AppContainer.current()
                    .databaseHelper
                    .getDatabase()
                    .update("services", values, "ROWID = ?",
                            new String[]{String.valueOf(service.id)});
            // False comes only from -1 or a caught exception; any other return value counts as
            // success.
            result = updatedId != -1;
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Updates the user name stored for the service.
     *
     * @param serviceId
     *              {@link Service#id} of the service to update.
     * @param userName
     *              the user name to keep, replacing the earlier one.
     */
    public static boolean updateUserInfo(long serviceId, String userName) {
        ContentValues values = new ContentValues();
        // Only user_name changes; the row's other columns keep their values.
        values.put("user_name", userName);

        boolean result = false;
        try {
            long updatedId = AppContainer.current()
                    .databaseHelper
                    .getDatabase()
                    .update("services", values, "ROWID = ?",
                            new String[]{String.valueOf(serviceId)});
            result = -1 != updatedId;
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Updates service user information.
     *
     * @param serviceId
     *              {@link Service#id} of the service to update info for.
     * @param userInfo
     *              {@link JsonObject} will be saved for service.
     */
    public static boolean updateUserInfo(long serviceId,
                                         JsonObject userInfo) {
        ContentValues values = new ContentValues();
        // The JSON is stored as its text form; a null userInfo throws here, outside the try, so it
        // is neither logged nor turned into false.
        values.put("user_info", userInfo.toString());

        boolean result = false;
        try {
            long updatedId = AppContainer.current()
                    .databaseHelper
                    .getDatabase()
                    .update("services", values, "ROWID = ?",
                            new String[]{String.valueOf(serviceId)});
            result = -1 != updatedId;
        } catch (Exception e) {
            Logger.error(e);
        }

        return result;
    }
}
