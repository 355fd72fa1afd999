/*
 * Four actions without arguments that a caller triggers on whatever implements them.
 */
package com.ixravo.module_ruler.interfaces

/** What the AR measuring screen's buttons ask of its fragment. */
interface IARAction {
    fun addPoint()
    fun save()
    fun rollBack()
    fun removeAll()
}
