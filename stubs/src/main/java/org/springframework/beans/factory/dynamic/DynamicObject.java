// Stand-in for Spring's early DynamicObject (a bean whose definition can be reloaded; not in any
// Spring release on Maven Central): refresh reloads it.
package org.springframework.beans.factory.dynamic;

public interface DynamicObject
{
   void refresh();
}
