package co.lanritra.resell.extensions

// Splits ls into iParts sublists; the first (size % iParts) parts get one extra element
fun <T> chopIntoParts(ls: List<T>, iParts: Int): List<List<T>> {
    val list = ArrayList<List<T>>()
    // Zero iParts throws ArithmeticException here. For 7 items in 3 parts, the chunk size is 2
    // with 1 left over, so the sizes are 3, 2, 2.
    val iChunkSize = ls.size / iParts
    var iLeftOver = ls.size % iParts
    var iTake = iChunkSize
    var k = 0
    // An empty list gives no parts. If there are fewer items than iParts, fewer parts come back,
    // each of size one.
    while (k < ls.size){
        if (iLeftOver > 0) {
            iLeftOver--
            iTake = iChunkSize + 1
        } else {
            iTake = iChunkSize
        }
        // Each part is copied so it does not depend on the source list.
        list.add(ArrayList(ls.subList(k, Math.min(ls.size, k + iTake))))
        k += iTake
    }
    return list
}
