package co.lanritra.resell.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Both modules key MainViewModel by the same class name string, and the two must stay equal.
 */
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("co.lanritra.resell.view.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class name to the set of ViewModel keys Hilt accepts for injection.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "co.lanritra.resell.view.MainViewModel";
    }
  }
}
