/*
 * Puts a ViewModel that has already been constructed into an owner's ViewModelStore, using a
 * factory that always returns that same instance.
 */
package com.ralmetor.common.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class VMCreateFactory {
    public static <T extends ViewModel> T newInstance(ViewModelStoreOwner owner, T current) {
        Class<? extends ViewModel> cls = current.getClass();
        ViewModelProvider provider = new ViewModelProvider(owner, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) current;
            }
        });
        // The provider calls create only when no ViewModel is stored under this class's key.
        // Otherwise it returns the stored one and ignores current.
        return (T) provider.get(cls);
    }
}
