package backend

// Calls of account and settings.
fun Backend.accountRoutes() {
}
