/*
 * Stores a freshly loaded category array in the repository's cache and returns the same array
 * unchanged, so it can sit in a Single's map step between the request and its subscribers.
 */
package app.data;

import com.eldalin.uaeproxy.model.Category;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Caches loaded categories in the repository under the link they were loaded for.
final class CategoriesCallback extends Lambda<Category[]> implements Function1<Category[], Category[]> {
    final String link;
    final WallpaperRepository repository;

    CategoriesCallback(String link, WallpaperRepository repository) {
        super(1);
        this.link = link;
        this.repository = repository;
    }

    @Override
    public final Category[] invoke(Category[] it) {
        // Only the exact link "live" fills the live slot; every other link, not just "static",
        // overwrites the static slot.
        if (Intrinsics.areEqual(link, "live")) {
            repository.setLiveCategories(it);
        } else {
            repository.setStaticCategories(it);
        }
        return it;
    }
}
