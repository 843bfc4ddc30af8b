/*
 * Maps layout resource ids and view tags to data-binding objects for two layouts. A SparseIntArray
 * turns a layout id into a local constant, and getDataBinder checks the root view's tag against
 * the tag expected for that layout before it builds the matching binding. A string-keyed map lets
 * getLayoutId go the other way, from tag to layout id. Unknown layouts yield null or 0, and
 * collectDependencies returns the base adapters mapper so lookups can go on there.
 */
package co.lanritra.resell;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lanritra.resell.databinding.DialogFileProgressBindingImpl;
import co.lanritra.resell.databinding.NotificationFullScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGFILEPROGRESS = 1;

  private static final int LAYOUT_NOTIFICATIONFULLSCREEN = 2;

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not mapped here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_progress, LAYOUT_DIALOGFILEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_full_screen, LAYOUT_NOTIFICATIONFULLSCREEN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag must match the layout id passed in; a view tagged "layout/dialog_file_progress_0"
      // and passed with the notification layout id still throws.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_DIALOGFILEPROGRESS) {
        if (!"layout/dialog_file_progress_0".equals(tag)) {
          throw new IllegalArgumentException(
              "The tag for dialog_file_progress is invalid. Received: " + tag);
        }
        return new DialogFileProgressBindingImpl(component, view);
      }
      if (localizedLayoutId == LAYOUT_NOTIFICATIONFULLSCREEN) {
        if (!"layout/notification_full_screen_0".equals(tag)) {
          throw new IllegalArgumentException(
              "The tag for notification_full_screen is invalid. Received: " + tag);
        }
        return new NotificationFullScreenBindingImpl(component, view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No multi-view layout is mapped, so this only checks that the first view has a tag and
    // otherwise always returns null.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
        && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gets null from the HashMap, which becomes 0, the same value a null tag
    // returns.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId != null ? layoutId.intValue() : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 gives null, since _all is the only entry.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(2);

    static {
      sKeys.put("layout/dialog_file_progress_0", R.layout.dialog_file_progress);
      sKeys.put("layout/notification_full_screen_0", R.layout.notification_full_screen);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
