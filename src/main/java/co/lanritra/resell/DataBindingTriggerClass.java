/*
 * An empty class with no fields, methods or constructors declared.
 */
package co.lanritra.resell;

public class DataBindingTriggerClass {
}
