package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil loads by this name; it adds the mappers of this module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new co.lanritra.resell.DataBinderMapperImpl());
  }
}
