/*
 * Lets MainActivity ask its view model for a package's catalogue link.
 */
package co.lanritra.resell.view

suspend fun MainActivity.fetchCatalogueLink(packageName: String) {
    viewModel.getCatalogueLink(packageName)
}
