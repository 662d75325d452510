/*
 * Hosts a React Native view inside a fragment, built from either a URL scheme or a UI-builder
 * screen map. The static factories turn their input into a ReactConfigurationOptions and copy it
 * into the fragment's argument Bundle; onCreateView then reads those arguments back into fields.
 * On the first onResume after each view is created, loadReactView resolves the plugin and asks it
 * to load the bundle, and ReactViewLoaderCallback places the finished view in the container and
 * hides the progress bar. The same class also presents itself as a plugin screen, and acts as a
 * recurring hook screen whose hook map names the screen to show.
 */
package com.calletro.genericapp.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.views.KeyEventListener;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.hook_screen.HookScreen;
import com.calletro.hook_screen.HookScreenListener;
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.util.APDebugUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves three roles: it handles keys for the hosting activity, presents itself as a plugin
 * screen, and runs as a hook screen. present and executeHook build a new fragment and hand it off,
 * so the instance they are called on is not itself shown.
 */
public class ReactNativeFragment extends Fragment implements KeyEventListener,HookScreen, PluginScreen {

    private final static String TAG= ReactNativeFragment.class.getName();
    private final static String PLUGIN_BG_COLOR = "backgroundViewColor";
    private static final String RN_DEFAULT_PLUGIN_NAME = "ReactNativeDefault";
    private static final String RN_EPG_PLUGIN_NAME = "ReactNativeMultiChannelEPG";
    private static final String EXTRA_PRESENTATION_TYPE = "extra_presentation";

    private String moduleName;
    private String bundleURL;
    private String pluginName;
    private String bundleName;
    private String title;
    private String extraProps;

    private static final String EXTRA_PLUGIN_NAME = "plugin_name";
    private static final String EXTRA_MODULE_NAME = "module_name";
    private static final String EXTRA_BUNDLE_URL = "bundle_url";
    private static final String EXTRA_BUNDLE_NAME = "bundle_name";
    private static final String EXTRA_PROPS = "extra_props";
    private static final String EXTRA_REACT_PROPS_PREFIX = "reactProps";

    /**
     * Makes loadReactView run once per created view. onResume sets it and onDestroyView clears it,
     * so a recreated view loads again while repeated resumes on the same view do not.
     */
    private boolean didLoadReact= false;

    // UI Views
    private RelativeLayout reactNativeViewContainer;
    private View progressBar;

    /**
     * Set by the loader callback when loading finishes, and used by onDestroyView to tear the
     * React view down; it stays null if loading never finished.
     */
    private ReactNativeViewController reactNativeViewController;

    /**
     * Resolved in loadReactView; onKey uses it to open the developer options.
     */
    private ReactNativeBasePlugin reactPlugin;

    /**
     * Non-null only when the context given to onAttach implements ReactNativeFragmentListener.
     * onCreateView relies on onAttach having run first, because it uses this listener to hide the
     * top bar.
     */
    private ReactNativeFragmentListener reactNativeFragmentListener;

    /**
     * ReactNativeFragment Model
     */
    public static class ReactConfigurationOptions implements Serializable {

        /**
         * Holds the values produced by getReactConfigurationFromScheme or
         * getReactConfigurationFromUIBuilder. getArguments copies every field into the Bundle
         * under its EXTRA_ key, except title, which goes under "title".
         */
        private String pluginName;
        private String presentation;
        private String bundleUrl;
        private String moduleName;
        private String bundleName;
        private String title;
        /**
         * Holds a JSON string rather than a map, and is passed unchanged to the plugin props.
         */
        private String extraProps;

        public String getPluginName() {
            return pluginName;
        }

        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }

        public String getPresentation() {
            return presentation;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public String getBundleUrl() {
            return bundleUrl;
        }

        public void setBundleUrl(String bundleUrl) {
            this.bundleUrl = bundleUrl;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getBundleName() {
            return bundleName;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExtraProps() {
            return extraProps;
        }

        public void setExtraProps(String extraProps) {
            this.extraProps = extraProps;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        boolean activityImplementsFragmentListener = context instanceof ReactNativeFragmentListener;

        // The context is kept as the listener and also registered for key events, so onKey
        // receives the host's key presses; onDetach removes the registration.
        if(activityImplementsFragmentListener) {
            reactNativeFragmentListener = (ReactNativeFragmentListener) context;
        }
        if(activityImplementsFragmentListener) {
            ((ReactNativeFragmentListener) context).addKeyEventHandler(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.react_native_fragment, container,false);

        // Arguments are missing when the fragment is built directly instead of through a factory;
        // in that case every configuration field stays null.
        Bundle args= getArguments();

        if(args!=null){

            title = args.getString("title");
            bundleName = args.getString("bundle_name");

            // Load the react native plugin
            pluginName = args.getString(EXTRA_PLUGIN_NAME);
            bundleURL =  args.getString(EXTRA_BUNDLE_URL);
            moduleName =  args.getString(EXTRA_MODULE_NAME);
            extraProps = args.getString(EXTRA_PROPS);

            // Only the "presentNoNavigation" presentation, compared without regard to case, hides
            // the host's top bar. A null or any other value leaves the bar shown.
            if (args.getString(EXTRA_PRESENTATION_TYPE) != null &&
                    args.getString(EXTRA_PRESENTATION_TYPE).equalsIgnoreCase
                            ("presentNoNavigation") && reactNativeFragmentListener != null) {
                reactNativeFragmentListener.hideTopBar();
            }

            // Only needs the root view, so it runs before the child views are looked up.
            handlePluginConfiguration(rootView);

        }

        // Both views are stored so the loader callback can show progress and insert the React
        // view. They are looked up again each time a view is created.
        progressBar = rootView.findViewById(R.id.progress_bar);
        reactNativeViewContainer = (RelativeLayout)rootView.findViewById(R.id.react_native_view_container);

        return  rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs once for each created view.
        if(!didLoadReact){
            didLoadReact =true;
            loadReactView();
        }

        // A screen view is reported only when a title came in the arguments.
        if(StringUtil.isNotEmpty(title))
        {
            AnalyticsAgentUtil.setScreenView(title);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the release of the menu key in debug mode opens the React developer options. The
        // event is consumed even when no plugin was resolved. Every other key returns false, so
        // the host handles it.
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU && APDebugUtil.getIsInDebugMode()) {
            if (reactPlugin != null) {
                reactPlugin.showDevOptions();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reactNativeViewController != null)
        {
            reactNativeViewController.destroyView();
        }
        // Clearing the flag lets the next onCreateView and onResume pair load a fresh React view
        // into the new container.
        didLoadReact = false;
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        // Uses the activity rather than the attach context, matching the registration that
        // onAttach made when the host implements the listener.
        if(activity != null && activity instanceof ReactNativeFragmentListener) {
            ((ReactNativeFragmentListener) activity).removeKeyEventHandler(this);
        }
        super.onDetach();
    }

    /**
     * Generate the React-Native Fragment from uri and extraParams Map.
     */
    public static ReactNativeFragment createFromUrlScheme(Uri uri, HashMap<String, Object> extraParams ){
        // For example, a URI with plugin=ReactNativeDefault and no module parameter yields the
        // plugin name ReactNativeMultiChannelEPG and the module "RNRoot".
        ReactConfigurationOptions reactConfig = getReactConfigurationFromScheme(uri ,extraParams);

        ReactNativeFragment fragment = createReactNativeFragment(reactConfig);

        return  fragment;
    }

    public static ReactNativeFragment createFromUrlScheme(Uri uri )
    {
        // With no extra map, the extra props come only from the reactProps query entries.
        return createFromUrlScheme(uri,  null );
    }

    public static ReactNativeFragment createReactNativeFragment(ReactConfigurationOptions reactConfig)
    {
        ReactNativeFragment fragment = new ReactNativeFragment();
        // The configuration travels in the argument Bundle, so it survives fragment recreation;
        // onCreateView reads it back under the same keys.
        fragment.setArguments(getArguments(reactConfig));

        return  fragment;
    }

    public static ReactNativeFragment createFromUIBuilder(HashMap<String, Object> extraParams){

        ReactConfigurationOptions reactConfig = getReactConfigurationFromUIBuilder(extraParams);

        return createReactNativeFragment(reactConfig);
    }


    /**
     * A non-empty reactBundleUrl on the plugin found by name takes precedence over the given URL.
     * Otherwise the given URL is returned unchanged, even when it is null.
     */
    public static String getReactNativeBundle(String pluginName, String url) {

        ReactNativeBasePlugin reactNativeBasePlugin = ReactNativePluginManager.getReactNativePlugin(pluginName);

        String bundleUrl = url;

        if (reactNativeBasePlugin != null) {

            String pluginBundleUrl = reactNativeBasePlugin.getPlugin().reactBundleUrl;

            if (StringUtil.isNotEmpty(pluginBundleUrl)) {

                return pluginBundleUrl;

            }
        }

        return bundleUrl;
    }

    // Handle the React Plugin. Try first to load by plugin id, else use the plugin name.
    private void loadReactView(){
        // The lookup by id comes first because the UI-builder path can store an "identifier" value
        // in pluginName; the lookup by name is the fallback. If neither finds a plugin, nothing is
        // loaded and the progress bar is never shown.
        reactPlugin = ReactNativePluginManager.getReactNativePluginById(pluginName);
        if (reactPlugin == null)
        {
            reactPlugin =  ReactNativePluginManager.getReactNativePlugin(pluginName);
        }
        if(reactPlugin!=null){

            // Fall back to the plugin's bundle URL when none was given
            if( bundleURL == null && reactPlugin.getPlugin() != null && reactPlugin.getPlugin().reactBundleUrl != null ){
                bundleURL = reactPlugin.getPlugin().reactBundleUrl;
            }
            if(moduleName == null){
                moduleName =  "RNRoot";
            }
            // moduleName is non-null at this point, so this branch fails only when bundleURL is
            // empty or moduleName is the empty string. The bundle-name branch then derives the URL
            // from bundleName and always uses the "RNRoot" module.
            if(StringUtil.isNotEmpty(bundleURL)
                    && StringUtil.isNotEmpty(moduleName)){
                ReactNativePluginProps pluginProps = new ReactNativePluginProps.ReactNativePluginPropsBuilder(getActivity())
                        .setBundleURL(bundleURL)
                        .setModuleName(moduleName)
                        .setListener(new ReactViewLoaderCallback())
                        .setExtraProps(extraProps)
                        .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                        .build();

                reactPlugin.loadReactNativeView(pluginProps);
            }else if(StringUtil.isNotEmpty(bundleName)){

                ReactNativePluginProps pluginProps = new ReactNativePluginProps.ReactNativePluginPropsBuilder(getActivity())
                        .setBundleURL(ReactNativeBasePlugin.getBundleURL(bundleName))
                        .setModuleName("RNRoot")
                        .setListener(new ReactViewLoaderCallback()).setExtraProps(extraProps)
                        .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                        .build();

                reactPlugin.loadReactNativeView(pluginProps);
            }
        }

    }

    private void handlePluginConfiguration(View rootView) {

        // Looks up the plugin by name only, unlike loadReactView, so a plugin that can be found
        // only by id gets no background colour.
        ReactNativeBasePlugin reactNativeBasePlugin = ReactNativePluginManager.getReactNativePlugin(pluginName);

        if(reactNativeBasePlugin!=null && reactNativeBasePlugin.getPlugin() != null) {

            Map<String,String> config = reactNativeBasePlugin.getPlugin().configuration;
            if(config==null){
                return;
            }

            // The colour is stored without the leading "#"; for example, "FF0000" becomes
            // "#FF0000" and paints the root red. A value that Color.parseColor cannot read makes
            // it throw IllegalArgumentException out of onCreateView.
            String bgColor = config.get(PLUGIN_BG_COLOR);

            if(bgColor!=null){
                rootView.setBackgroundColor(Color.parseColor("#" + bgColor));
            }
        }
    }


    private class ReactViewLoaderCallback implements ReactNativeBasePlugin.ReactViewLoaderListener {

        @Override
        public void onLoadStart() {
            if (progressBar != null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
        @Override
        public void onLoadFinished(ReactNativeViewController viewController) {

            // Stored before the container check, so onDestroyView can tear the view down even when
            // no container was there.
            reactNativeViewController = viewController;
            if(reactNativeViewContainer!=null){

                View view = reactNativeViewController.getView();

                reactNativeViewContainer.addView(view);
                // The layout params make the React view fill the container in both directions.
                view.setLayoutParams( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }

        }
        @Override
        public void onLoadCanceled() {
            // Cancellation and errors are only logged; the progress bar keeps whatever visibility
            // it had.
            Log.e(TAG, "React loading was canceled.");

        }
        @Override
        public void onError(Exception exception) {
            Log.e(TAG, exception.toString());
        }

    }

    /**
     * These keys must match the ones onCreateView reads. A null field is stored as null and read
     * back as null.
     */
    private static Bundle getArguments(ReactConfigurationOptions reactConfig) {
        Bundle args = new Bundle();

        args.putString(EXTRA_PLUGIN_NAME, reactConfig.getPluginName());
        args.putString(EXTRA_PRESENTATION_TYPE, reactConfig.getPresentation());
        args.putString(EXTRA_BUNDLE_URL,  reactConfig.getBundleUrl());
        args.putString(EXTRA_MODULE_NAME, reactConfig.getModuleName());
        args.putString(EXTRA_BUNDLE_NAME, reactConfig.getBundleName());
        args.putString("title", reactConfig.getTitle());
        args.putString(EXTRA_PROPS, reactConfig.getExtraProps());
        return args;
    }

    private static ReactConfigurationOptions getReactConfigurationFromScheme(Uri uri, HashMap<String, Object> extraParams ){
        ReactConfigurationOptions reactConfigurationOptions = new ReactConfigurationOptions();
        // Extract the following from the Uri
        reactConfigurationOptions.setPluginName( mapToNewPluginNameIfApplicable(uri.getQueryParameter( "plugin" ) ) );
        reactConfigurationOptions.setPresentation( uri.getQueryParameter( "presentation" ) );
        reactConfigurationOptions.setBundleUrl( getReactNativeBundle( reactConfigurationOptions.getPluginName(), uri.getQueryParameter( "url" ) ) );
        reactConfigurationOptions.setModuleName( StringUtil.isEmpty( uri.getQueryParameter( "module" ) ) ? "RNRoot" : uri.getQueryParameter( "module" ) );
        reactConfigurationOptions.setBundleName( uri.getQueryParameter( "bundle" ) );
        reactConfigurationOptions.setTitle( uri.getQueryParameter( "title" ) );
        // The extra props merge the caller's map with the reactProps[...] query entries and are
        // serialized as JSON.
        reactConfigurationOptions.setExtraProps( getArgumentsExtraParams( uri, extraParams ) );
        return reactConfigurationOptions;
    }

    private static ReactConfigurationOptions getReactConfigurationFromUIBuilder(HashMap<String, Object> extraParams ){
        ReactConfigurationOptions reactConfigurationOptions = new ReactConfigurationOptions();
        // Extract the following from the UI builder map; the screen's own values sit under "extraProps"
        Map<String, Object> screenProps = extraParams.get("extraProps") instanceof Map ? (Map<String, Object>) extraParams.get("extraProps") : extraParams;
        // A non-empty "identifier" is used as the plugin name unchanged; only the "plugin"
        // fallback goes through the default-to-EPG mapping. The casts assume these entries are
        // strings, and any other type throws ClassCastException.
        reactConfigurationOptions.setPluginName( StringUtil.isNotEmpty((String) extraParams.get( "identifier" )) ? (String) extraParams.get( "identifier" )  : mapToNewPluginNameIfApplicable((String) extraParams.get( "plugin" )  ));
        reactConfigurationOptions.setPresentation( (String) screenProps.get( "presentation" ) );
        reactConfigurationOptions.setBundleUrl( getReactNativeBundle( reactConfigurationOptions.getPluginName(), (String) screenProps.get( "url" )  ) );
        reactConfigurationOptions.setModuleName( StringUtil.isEmpty((String) screenProps.get( "module" )  ) ? "RNRoot" : (String) screenProps.get( "module" )  );
        reactConfigurationOptions.setBundleName( (String) screenProps.get( "bundle" ) );
        reactConfigurationOptions.setTitle( (String) screenProps.get( "title" ) );
        // Only the nested "extraProps" entry is serialized, not the whole map.
        reactConfigurationOptions.setExtraProps(new Gson().toJson(extraParams.get("extraProps")));
        return reactConfigurationOptions;
    }

    private static ReactConfigurationOptions getReactConfigurationFromScheme( ){
        ReactConfigurationOptions reactConfigurationOptions = new ReactConfigurationOptions();
        return reactConfigurationOptions;
    }

    // Convert default plugin to EPG plugin id.
    private static String mapToNewPluginNameIfApplicable(String pluginName) {

        // Matches exactly and with case: only "ReactNativeDefault" is changed, and null or any
        // other name passes through.
        if(RN_DEFAULT_PLUGIN_NAME.equals(pluginName)){

            return  RN_EPG_PLUGIN_NAME;
        }

        return pluginName;
    }

    /**
     * Extract the params from the URI and the Map and return a serialized JSON (Gson) representation of their union.
     */
    private static String getArgumentsExtraParams(Uri uri, HashMap<String, Object> extraProps) {
        Map<String, ?> queryParams = null;
        HashMap<String, Object> propsMap = new HashMap<>();
        // The caller's entries go in first, so a query entry that resolves to the same key
        // replaces them.
        if(extraProps != null){
            propsMap.putAll(extraProps);
        }

        try {
            // On an encoding failure the stack trace is printed and queryParams stays null, so
            // only the caller's entries are serialized.
            queryParams = UrlSchemeUtil.splitQuery(uri);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (queryParams != null && queryParams.size() > 0) {
            for (Map.Entry<String,?> entry : queryParams.entrySet()) {

                String key = entry.getKey();

                // The non-greedy pattern captures the text inside the first bracket pair. For
                // example, the query key "reactProps[color]" with value red is stored in the map
                // as "color" mapped to that value.
                if (key.startsWith(EXTRA_REACT_PROPS_PREFIX)) {

                    String value = "";
                    String pattern = "\\[(.*?)\\]";

                    // Create a Pattern object
                    Pattern regex = Pattern.compile(pattern);
                    // Now create matcher object.
                    Matcher m = regex.matcher(key);

                    if (m.find()) {
                        value = m.group(1);
                    }
                    propsMap.put(value, entry.getValue());
                }

            }

        }

        // The TypeToken gives Gson the map's generic type for serialization.
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        return new Gson().toJson(propsMap, type);

    }


    /**
     * The host activity implements this so the fragment can hide the top bar and register for key
     * events.
     */
    public interface ReactNativeFragmentListener {

        void hideTopBar();

        void addKeyEventHandler(KeyEventListener handler);

        void removeKeyEventHandler(KeyEventListener handler);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> extraParams, Serializable data_source_model) {

        // normalizeProps reshapes the raw UI-builder screen map into the layout that
        // getReactConfigurationFromUIBuilder reads.
        HashMap<String, Object> props = normalizeProps(extraParams, data_source_model);

        return createFromUIBuilder(props);
    }

    /**
     * For example, a screen map with name "X" and type "Y" yields plugin "X", identifier "Y", and
     * an extraProps map holding the merged general and styles entries plus uibuilder_screen_model
     * set to the screen map. A styles entry replaces a general entry with the same key.
     */
    public static HashMap<String, Object> normalizeProps(HashMap<String, Object> extraParams, Serializable data_source_model) {

        HashMap<String, Object> props = new HashMap<>();
        HashMap<String, Object> extraProps = new HashMap<>();

        props.putAll( (Map)extraParams.get( "general" ) );
        props.putAll( (Map)extraParams.get( "styles" ) );
        props.put( "uibuilder_screen_model", extraParams );

        extraProps.put( "plugin", extraParams.get( "name" ) ); // plugin name
        extraProps.put( "identifier", extraParams.get( "type" ) );

        if(data_source_model instanceof APAtomEntry){
            // Only an APAtomEntry data source is attached, as a JSON string; any other model is
            // dropped.
            extraProps.put("data_source_model", new Gson().toJson( data_source_model  )); // data_source
        }

        extraProps.put("extraProps", props);
        return extraProps;
    }

    @Override
    public void present(Context context,  HashMap<String, Object> extraParams, Serializable data_source_model, boolean presentAsActivity ) {
        // The title is read from the screen map before normalization and is used only for the
        // activity presentation.
        String title = (String) extraParams.get("title");

        Fragment fragmentToPresent = generateFragment(extraParams, data_source_model);

        if (presentAsActivity) {
            PluginScreenUtil.presentRNFragmentActivity(context, title, fragmentToPresent);

        } else {
            PluginScreenUtil.presentRNFragment(context, fragmentToPresent);
        }
    }

    @Override
    public android.app.Fragment generateTVFragment(HashMap map, Serializable serializable) {
        // Both methods defer to the PluginScreen interface defaults.
        return PluginScreen.super.generateTVFragment(map, serializable);
    }

    @Override
    public int getPresentationStyle(HashMap map) {
        return PluginScreen.super.getPresentationStyle(map);
    }

    // Hook Screen

    HookScreenListener hookListener;
    /**
     * executeHook sets these fields. setHook replaces hookScreen, and hookScreen must hold a
     * "screen_id" entry.
     */
    Map<String,Object> hookProps  = new HashMap();
    HashMap<String, String> hookScreen = new HashMap<>();


    @Override
    public void executeHook(Context context, HookScreenListener hookScreenListener, Map<String, ?> extraParams) {

        this.hookListener = hookScreenListener;
        this.hookProps = (Map<String, Object>) extraParams;

        String screenId = hookScreen.get( "screen_id" );

        // The hook's "screen_id" chooses which screen map to present. That screen is always shown
        // inline as a fragment, never as a separate activity, and with no data source.
        HashMap<String, Object> screen = ScreensManager.getInstance().getScreenForID( screenId ).screenMap;

        present(context, screen, null, false );
    }

    @Override
    public HookScreenListener getListener() {
        return hookListener;
    }

    @Override
    public boolean shouldPresent() {
        // These fixed answers make the hook always present, never block the flow, and run again
        // each time it is triggered; hookDismissed does nothing.
        return true;
    }

    @Override
    public void hookDismissed() {
    }

    @Override
    public boolean isFlowBlocker() {
        return false;
    }

    @Override
    public boolean isRecurringHook() {
        return true;
    }

    @Override
    public HashMap<String, String> getHook() {
        return hookScreen;
    }

    @Override
    public void setHook(HashMap<String, String> hook) {
        hookScreen = hook;
    }
}
