package backend

// Calls of people, lists and books.
fun Backend.socialRoutes() {
}
