/*
 * Declares the app's Dagger component tree, with SingletonC as the root. Each builder module lists
 * a subcomponent and binds that subcomponent's Builder to a Hilt builder interface, which attaches
 * the subcomponent under whichever component installs the module. The resulting chain runs from
 * SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC to ActivityC and
 * ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to ViewWithFragmentC. A
 * child sees every binding of its ancestors, so a module installed higher up is visible lower down
 * but not the reverse.
 */
package com.dalbenix;

import com.dalbenix.di.AdUnitsModule;
import com.dalbenix.di.BackgroundBehaviourModule;
import com.dalbenix.di.BehaviourModule;
import com.dalbenix.di.DataStoreModule;
import com.dalbenix.di.NetworkModule;
import com.dalbenix.di.RepoModule;
import com.dalbenix.ui.MainActivity_GeneratedInjector;
import com.dalbenix.ui.categories.CategoryFragment_GeneratedInjector;
import com.dalbenix.ui.debug.DebugMenuFragment_GeneratedInjector;
import com.dalbenix.ui.debug.DebugMenuViewModel_HiltModules;
import com.dalbenix.ui.main.MainFragmentViewModel_HiltModules;
import com.dalbenix.ui.main.MainFragment_GeneratedInjector;
import com.dalbenix.ui.settings.SettingsFragmentViewModel_HiltModules;
import com.dalbenix.ui.settings.SettingsFragment_GeneratedInjector;
import com.dalbenix.ui.settings.SettingsListFragment_GeneratedInjector;
import com.dalbenix.ui.settings.SettingsPushFragment_GeneratedInjector;
import com.dalbenix.ui.settings.SettingsRootFragment_GeneratedInjector;
import com.dalbenix.ui.splash.SplashFragment_GeneratedInjector;
import com.dalbenix.ui.splash.SplashViewModel_HiltModules;
import com.dalbenix.ui.webView.WebViewFragment_GeneratedInjector;
import com.dalbenix.ui.webView.WebViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MainApplication_HiltComponents {
  /**
   * Private so the class serves only as a namespace for the nested components and modules.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Deepest level, reached only from FragmentC; it installs no modules, so everything it provides
   * comes from its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * This single fragment component type implements the injector interface of all nine fragments,
   * so any of them can be injected by a FragmentC. Installing ViewWithFragmentCBuilderModule makes
   * ViewWithFragmentC its child, and the builder entry point lets the view component manager fetch
   * that builder.
   */
  @Subcomponent(
      modules =       ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements CategoryFragment_GeneratedInjector, DebugMenuFragment_GeneratedInjector, MainFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, SettingsListFragment_GeneratedInjector, SettingsPushFragment_GeneratedInjector, SettingsRootFragment_GeneratedInjector, SplashFragment_GeneratedInjector, WebViewFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC rather than FragmentC, so views built here see activity bindings but none
   * from a fragment; it adds no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the binds module of each of five view models plus the Hilt view model factory module.
   * The matching key modules are installed one level up in ActivityRetainedC, so the two halves of
   * each view model's registration live in parent and child.
   */
  @Subcomponent(
      modules = {
        DebugMenuViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        MainFragmentViewModel_HiltModules.BindsModule.class,
        SettingsFragmentViewModel_HiltModules.BindsModule.class,
        SplashViewModel_HiltModules.BindsModule.class,
        WebViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Injects MainActivity and installs the fragment and view builder modules, so FragmentC and
   * ViewC both hang under it. Its entry points let the fragment and view component managers, and
   * the default view model factory, pull their builders and factories from an activity component.
   */
  @Subcomponent(
      modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentCBuilderModule.class,
        ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Sits between the singleton and activity levels, installing the activity and view model builder
   * modules so that ActivityC and ViewModelC are both its children and share its bindings,
   * including the lifecycle module's.
   */
  @Subcomponent(
      modules = {
        DebugMenuViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        ActivityCBuilderModule.class,
        ViewModelCBuilderModule.class,
        MainFragmentViewModel_HiltModules.KeyModule.class,
        SettingsFragmentViewModel_HiltModules.KeyModule.class,
        SplashViewModel_HiltModules.KeyModule.class,
        WebViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Attached directly under SingletonC, so services see only singleton bindings, never activity or
   * fragment ones.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
        AdUnitsModule.class,
        ApplicationContextModule.class,
        BackgroundBehaviourModule.class,
        BehaviourModule.class,
        DataStoreModule.class,
        ActivityRetainedCBuilderModule.class,
        ServiceCBuilderModule.class,
        NetworkModule.class,
        RepoModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so fragments get their component from an activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, not ActivityC, so view model components descend from the
   * retained level and see no activity bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ActivityRetainedC a child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC beside the retained builder module.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
