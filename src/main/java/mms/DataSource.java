/*
 * Fetches the daily task list for the given wwid through ApiClient.get, with wwid as the only
 * name/value pair.
 */
package mms;

import com.torsazo.be.vpabounty.TaskProto.TaskListResponse;

import rx.Observable;

/** The account's daily T-coin tasks on the API server. */
public class DataSource {
    public Observable<TaskListResponse> getTaskList(String wwid) {
        return ApiClient.get("task/list", TaskListResponse.class, "wwid", wwid);
    }
}
