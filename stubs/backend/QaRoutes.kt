package backend

// Calls of questions and answers.
fun Backend.qaRoutes() {
}
