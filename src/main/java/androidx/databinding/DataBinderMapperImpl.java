package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name: it merges the app's mapper, which in turn
 * names the adapters library's mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talnevio.DataBinderMapperImpl());
  }
}
