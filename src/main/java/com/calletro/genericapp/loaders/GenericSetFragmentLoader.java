/*
 * Loads the data behind a generic set screen and rewrites component metadata to match what the
 * server returned. A call to loadGenericSetData starts one collection, category or Atom feed load
 * for the root metadata. When a result arrives, a listener splits it into child objects, grows or
 * trims the loaded component's child component list to fit them, and points each non-banner
 * component at its own child object. Dynamic component list components then get loads of their
 * own. Two counters, shared by every listener, track started and finished loads, and the fragment
 * is told only once the two are equal.
 */
package com.calletro.genericapp.loaders;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.ComponentMetadataUtilsKt;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.model.APItemListCollection;
import com.calletro.model.APModel;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GenericSetFragmentLoader {

    private GenericSetBaseFragment mFragment;
    private ComponentMetaData mMetaData;
    String TAG = "GenericSetBaseFragment";

    /**
     * Number of loads started so far, across the root and every nested load; compared with
     * currentloadNum to detect the end of loading, and in onTaskComplete to decide whether nested
     * loads may start.
     */
    private int numOfLoadNeeded = 0;
    /**
     * Number of loads that have completed or failed; each listener raises it before checking
     * whether loading is over.
     */
    private int currentloadNum = 0;

    public GenericSetFragmentLoader(GenericSetBaseFragment fragment) {
        mFragment = fragment;
    }

    public void loadGenericSetData(ComponentMetaData metaData) {
        mMetaData = metaData;
        // A null argument starts no load, so the fragment callback is never reached.
        if (mMetaData != null) {
            loadDataPerComponent(mMetaData);
        }
    }

    private void loadDataPerComponent(ComponentMetaData metaData) {

        if (metaData.getSourceType() == null) return;

        // Only these three source types start a load and raise numOfLoadNeeded; any other type,
        // such as PRELOADED_DATA, ITEM_LIST or CHANNEL, is skipped, and onTaskComplete uses the
        // unchanged counter to see that nothing was started.
        switch (metaData.getSourceType()) {
            case COLLECTION:
                loadCollection(metaData);
                numOfLoadNeeded++;
                break;
            case CATEGORY:
                loadCategory(metaData);
                numOfLoadNeeded++;
                break;
            case ATOM_FEED:
                numOfLoadNeeded++;
                loadAtomFeed(metaData);
                break;
        }
    }

    private void loadCategory(ComponentMetaData data) {
        APLogger.info(TAG, "Generic Loader, Category: source id= " + mMetaData.getDataSourceId());
        // Each load gets its own listener holding this component's metadata, so its result
        // rewrites that component's children rather than the root's.
        APCategoryLoader categoryLoader = new APCategoryLoader(new ModelListener(data), data.getDataSourceId(),
                AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId"));

        categoryLoader.loadBean();
    }

    private void loadCollection(ComponentMetaData data) {

        APLogger.info(TAG, "Generic Loader, Collection: source id= " + mMetaData.getDataSourceId());
        APCollectionLoader collectionLoader = new APCollectionLoader(AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId"), data.getDataSourceId(), new ModelListener(data));
        collectionLoader.loadBean();
    }

    private void loadAtomFeed(ComponentMetaData data) {
        APLogger.info(TAG, "Generic Loader, Atom Feed: source id= " + mMetaData.getDataSourceId());
        // Atom feed components carry the link copied in onTaskComplete from a category or feed as
        // their source id, and their children are the feed's entries.
        APAtomFeedLoader atomFeedLoader = new APAtomFeedLoader(new AtomFeedListener(data), data.getDataSourceId());
        atomFeedLoader.loadBean();
    }


    /**
     * Shared completion logic for every load: subclasses only supply how a result splits into
     * child objects, while the outer loader's counters, root metadata and fragment are read and
     * changed from here.
     */
    private abstract class LoaderResultListener<T> implements AsyncTaskListener<T> {

        ComponentMetaData metaData;

        LoaderResultListener(ComponentMetaData cmd) {
            metaData = cmd;
        }

        /**
         * Must return a mutable list, since onTaskComplete may insert the parent result at index
         * 0; both subclasses return a fresh ArrayList, empty when the result has no children.
         */
        protected abstract List<Object> getResultChildren(T value);

        @Override
        public void onTaskStart() {
            APLogger.error(TAG, "TopLevelLoaderListener, onTaskStart");
        }

        @Override
        public void onTaskComplete(T result) {
            APLogger.error(TAG, "TopLevelLoaderListener, onTaskComplete");
            // Counted first so that the equality check in onLoadFinished already includes this
            // load.
            currentloadNum++;

            // The list returned here and its entries are changed in place below, so the edits
            // reach the fragment through the metadata it is given.
            List<ComponentMetaData> componentMetaData = metaData.getComponents();
            List<Object> collectionResults = this.getResultChildren(result);
            LinkedHashMap<ComponentMetaData, Object> resultToComponentsMap = new LinkedHashMap<>();

            // The flag is read from the root metadata at every level, so with it set each loaded
            // result also becomes the first child object and takes the first non-banner component.
            if (mMetaData.isAddParentAsFirstCell()) {
                collectionResults.add(0, result);
            }
            // With no child components there is nothing to map, so the load only counts toward
            // completion.
            if (componentMetaData.size() > 0) {
                // if we don't have enough objects to map to components
                // we will add copies of the last non banner component
                if (componentMetaData.size() < collectionResults.size()) {
                    // Adds one copy of the last non-banner component per surplus object; for
                    // example 2 components and 5 objects add 3 copies, giving 5. If every
                    // component is a banner, nothing is added.
                    for (int i = componentMetaData.size(); i < collectionResults.size(); i++) {
                        Integer lastConfIndex = ComponentMetadataUtilsKt.lastIndexNotTypeof(componentMetaData, ComponentMetaData.ComponentType.BANNER);
                        if (lastConfIndex != null) {
                            ComponentMetaData cloned = new ComponentMetaData(componentMetaData.get(lastConfIndex));
                            componentMetaData.add(cloned);
                        }
                    }
                }
                // if we have too many objects to cells, we will delete (excluding banners)
                // the last components in component definition array.
                else if (componentMetaData.size() > collectionResults.size()) {
                    int bannerCount = 0;
                    for (ComponentMetaData meta : componentMetaData) {
                        switch (meta.getComponentType()) {
                            case BANNER:
                                bannerCount++;
                                break;
                        }
                    }
                    // Banners are kept and non-banners are removed from the end until non-banners
                    // equal objects; for example 6 components with 1 banner and 3 objects run i =
                    // 4 and 5, removing 2 and leaving 1 banner plus 3 others.
                    for (int i = (collectionResults.size() + bannerCount), size = componentMetaData.size(); i < size; i++) {
                        Integer lastConfIndex = ComponentMetadataUtilsKt.lastIndexNotTypeof(componentMetaData, ComponentMetaData.ComponentType.BANNER);
                        if (lastConfIndex != null) {
                            // intValue selects removal by index; passing the Integer would pick
                            // List.remove(Object) and look for an equal element instead.
                            componentMetaData.remove(lastConfIndex.intValue());
                        }
                    }
                }

                // we iterate over response and match data objects to components that are awaiting them

                int componentIndex = 0;
                // componentIndex walks the child objects and advances for every component except
                // banners, so banners never consume an object.
                for (ComponentMetaData meta : componentMetaData) {

                    // Preloaded components keep their own source settings but still consume an
                    // object and can still be queued below.
                    if (meta.getSourceType() != null && ComponentMetaData.DataSourceType.PRELOADED_DATA.name().equals(meta.getSourceType().name())) {

                    } else {
                        if (meta.getComponentType() == ComponentMetaData.ComponentType.BANNER) {
                            continue;
                        }

                        // Each recognised object type rewrites the component's source type, id and
                        // title so that a later load of this component fetches that object; an
                        // object of any other type leaves them as they were.
                        if (collectionResults.get(componentIndex) instanceof APCollection) {
                            meta.setSourceType(ComponentMetaData.DataSourceType.COLLECTION);
                            meta.setDataSourceId(((APModel) collectionResults.get(componentIndex)).getId());
                            meta.setTitle(((APModel) collectionResults.get(componentIndex)).getName());
                        } else if (collectionResults.get(componentIndex) instanceof APCategory) {
                            APCategory cat = (APCategory) collectionResults.get(componentIndex);
                            meta.setTitle(cat.getName());
                            // Atom categories are loaded as a feed from their link instead of as a
                            // category by id.
                            if (cat.isAtomCategory()) {
                                meta.setSourceType(ComponentMetaData.DataSourceType.ATOM_FEED);
                                meta.setDataSourceId(cat.getLink_url());
                            } else {
                                meta.setSourceType(ComponentMetaData.DataSourceType.CATEGORY);
                                meta.setDataSourceId(cat.getId());
                            }
                        } else if (collectionResults.get(componentIndex) instanceof APItemListCollection) {
                            meta.setSourceType(ComponentMetaData.DataSourceType.ITEM_LIST);
                            meta.setDataSourceId(((APModel) collectionResults.get(componentIndex)).getId());
                            meta.setTitle(((APModel) collectionResults.get(componentIndex)).getName());
                        } else if (collectionResults.get(componentIndex) instanceof APChannel) {
                            meta.setSourceType(ComponentMetaData.DataSourceType.CHANNEL);
                            meta.setDataSourceId(((APModel) collectionResults.get(componentIndex)).getId());
                            meta.setTitle(((APModel) collectionResults.get(componentIndex)).getName());
                        } else if (collectionResults.get(componentIndex) instanceof APAtomFeed) {
                            meta.setSourceType(ComponentMetaData.DataSourceType.ATOM_FEED);
                            meta.setDataSourceId(((APAtomFeed) collectionResults.get(componentIndex)).getContent().src);
                            meta.setTitle(((APAtomFeed) collectionResults.get(componentIndex)).getTitle());
                            meta.setScreenID(((APAtomFeed) collectionResults.get(componentIndex)).getScreenId());
                        }

                        // For model objects the model's screen id is applied after the
                        // type-specific branch.
                        if (collectionResults.get(componentIndex) instanceof APModel) {
                            meta.setScreenID(((APModel) collectionResults.get(componentIndex)).getScreenId());
                        }
                    }

                    // Only dynamic component lists are queued for their own load; LinkedHashMap
                    // keeps them in component order.
                    if (ComponentMetaData.ComponentType.DYNAMIC_COMPONENT_LIST == meta.getComponentType()) {
                        resultToComponentsMap.put(meta, collectionResults.get(componentIndex));
                    }
                    componentIndex++;
                }

                // No queued components means this result needs no further loads.
                if (resultToComponentsMap.size() == 0) {
                    onLoadFinished(result);
                } else {
                    // Nested loads start only while numOfLoadNeeded is no larger than the number
                    // of queued components. For example, the root load sets it to 1; two queued
                    // components pass since 1 < 3 and raise it to 3, and a child result queuing
                    // two more then fails 3 < 3 and only finishes.
                    if (numOfLoadNeeded < (resultToComponentsMap.size() + 1)) {
                        int loadsBefore = numOfLoadNeeded;
                        for (ComponentMetaData childComponentDefinition : resultToComponentsMap.keySet()) {
                            loadDataPerComponent(childComponentDefinition);
                        }
                        // If none of the queued components had a loadable source type, no new load
                        // was started and this load must report completion itself.
                        if (numOfLoadNeeded == loadsBefore) {
                            onLoadFinished(result);
                        }
                    } else {
                        onLoadFinished(result);
                    }
                }
            } else {
                onLoadFinished(result);
            }
        }

        @Override
        public void handleException(Exception e) {
            // A failure counts as a completed load, so the fragment is still notified once every
            // started load has completed.
            APLogger.error(TAG, "TopLevelLoaderListener, Exception" + e);
            currentloadNum++;
            // On this path only the fragment is told; the activity callback in onLoadFinished is
            // not made.
            if (numOfLoadNeeded == currentloadNum) {
                mFragment.onGenericSetDataLoaded(mMetaData);
            }
        }

        private void onLoadFinished(T result) {
            // Runs after every completed load but acts only for the one that brings the counters
            // level, which may be a nested load rather than the root.
            if (numOfLoadNeeded == currentloadNum) {
                mFragment.onGenericSetDataLoaded(mMetaData);
                // The activity is passed the result of the last load to complete, not necessarily
                // the root's.
                if (mFragment.getActivity() instanceof GenericSetActivity) {
                    ((GenericBaseFragmentActivity) mFragment.getActivity()).onGenericSetDataLoaded(result);
                }
            }
        }
    }

    private class ModelListener extends LoaderResultListener<APModel> {

        ModelListener(ComponentMetaData cmd) {
            super(cmd);
        }

        @Override
        protected List<Object> getResultChildren(APModel result) {
            List<Object> resultChildren = new ArrayList<>();

            // Other model types yield no children, so with components defined the trim branch
            // removes every non-banner component unless the parent is added as first cell.
            if (result instanceof APCollection) {
                List<Collectable> APCollectionResults = ((APCollection) result).getResults();
                if (APCollectionResults != null) {
                    resultChildren.addAll(APCollectionResults);
                }

            } else if (result instanceof APCategory) {
                List<APCategory> childrenCategories = ((APCategory) result).getChildren();
                if (childrenCategories != null) {
                    resultChildren.addAll(childrenCategories);
                }
            }

            return resultChildren;
        }
    }

    private class AtomFeedListener extends LoaderResultListener<APAtomFeed> {

        AtomFeedListener(ComponentMetaData cmd) {
            super(cmd);
        }

        @Override
        protected List<Object> getResultChildren(APAtomFeed result) {
            List<Object> resultChildren = new ArrayList<>();

            // A feed's children are its entries in feed order; a feed with no entries gives an
            // empty list.
            final List<APAtomEntry> entries = result.getEntries();
            if (entries != null) {
                resultChildren.addAll(entries);
            }

            return resultChildren;
        }
    }
}
