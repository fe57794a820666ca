package backend

// Calls of the home tabs (issue.
fun Backend.homeRoutes() {
}
