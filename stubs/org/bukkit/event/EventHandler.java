// Stand-in for Bukkit's EventHandler: marks a listener's method that receives the events of its parameter type.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.RUNTIME )
public @interface EventHandler
{
}
