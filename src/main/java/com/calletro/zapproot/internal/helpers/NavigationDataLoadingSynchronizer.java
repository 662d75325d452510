/*
 * Collects parent requests through addRequest, then loadAll starts one loader.load per request and
 * gathers each answer into a result list shared by the callbacks. The listener hears
 * onAllNavigationDataLoadingFinished when that list holds as many results as there are requests,
 * or onNavigationDataLoadingFailure for the first error. A shared flag makes any later success or
 * error callback do nothing after a failure. Results are kept in the order the loads answer, not
 * the order the requests were added.
 */
package com.calletro.zapproot.internal.helpers;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/** Runs several menu loads and reports once when all are done, or on the first failure. */
public class NavigationDataLoadingSynchronizer {
    private final List<NavigationDataLoader.ParentRequest> requests = new ArrayList<>();

    public interface Listener {
        void onAllNavigationDataLoadingFinished(ArrayList<Result> results);

        void onNavigationDataLoadingFailure(Exception e);
    }

    /** The items loaded for one request's data tag. */
    public static class Result {
        public final String dataTag;
        public final List<NavigationMenuItem> navigationMenuItems;

        public Result(String dataTag, List<NavigationMenuItem> navigationMenuItems) {
            this.dataTag = dataTag;
            this.navigationMenuItems = navigationMenuItems;
        }
    }

    public void addRequest(NavigationDataLoader.ParentRequest request) {
        requests.add(request);
    }

    public void loadAll(NavigationDataLoader loader, final Listener listener) {
        final ArrayList<Result> results = new ArrayList<>();
        // With no requests no load would ever reach the count, so the finish callback fires at
        // once with an empty list.
        if (requests.isEmpty()) {
            listener.onAllNavigationDataLoadingFinished(results);
            return;
        }
        // A one-element array so the anonymous listeners can set one shared flag; a plain local
        // boolean would have to be final and could not change.
        final boolean[] failed = {false};
        for (final NavigationDataLoader.ParentRequest request : requests) {
            loader.load(request, new NavigationDataLoader.Listener() {
                @Override
                public void onLoaded(List<NavigationMenuItem> items) {
                    if (failed[0]) return;
                    results.add(new Result(request.dataTag, items));
                    // Completion is judged by count alone: with three requests, the third answer
                    // to arrive, whichever it is, fires the finish callback with all three
                    // results.
                    if (results.size() == requests.size()) listener.onAllNavigationDataLoadingFinished(results);
                }

                @Override
                public void onError(Exception e) {
                    if (failed[0]) return;
                    failed[0] = true;
                    listener.onNavigationDataLoadingFailure(e);
                }
            });
        }
    }
}
