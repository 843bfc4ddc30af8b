/*
 * An empty final class that declares no members of its own.
 */
package co.lanritra.resell;

public final class ResellApplication_ComponentTreeDeps {
}
